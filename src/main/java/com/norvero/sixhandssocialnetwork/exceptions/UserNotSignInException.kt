/*
 * Exception with a fixed message; UserRepository throws it when it needs the signed-in user's id
 * and none exists.
 */
package com.norvero.sixhandssocialnetwork.exceptions

class UserNotSignInException : Exception("No user is signed in.")

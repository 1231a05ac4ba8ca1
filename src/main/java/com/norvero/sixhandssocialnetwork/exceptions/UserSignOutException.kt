/*
 * Exception with a fixed message marking a sign-out; it has no fields and takes no arguments.
 */
package com.norvero.sixhandssocialnetwork.exceptions

class UserSignOutException : Exception("The user signed out.")

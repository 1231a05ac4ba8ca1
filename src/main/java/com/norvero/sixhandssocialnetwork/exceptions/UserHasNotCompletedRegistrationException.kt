/*
 * Exception type whose fixed message reports that the signed-in user has no username yet.
 */
package com.norvero.sixhandssocialnetwork.exceptions

class UserHasNotCompletedRegistrationException : Exception("The signed-in user has no username yet.")

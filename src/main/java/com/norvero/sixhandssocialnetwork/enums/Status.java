/*
 * Three states of an operation: succeeded, failed, or still in progress.
 */
package com.norvero.sixhandssocialnetwork.enums;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}

// Stand-in for the launcher badge library (com.github.arturogutierrez), which cannot be had here: only the members this project calls.
package com.github.arturogutierrez;

public class BadgesNotSupportedException extends Exception {

    public BadgesNotSupportedException(String message) {
        super(message);
    }
}

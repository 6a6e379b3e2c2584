/*
 * One-method contract, implemented by Communication, for starting its send step.
 */
package com.priretra.foundation;

interface CommunicationListener {

    void initialize();
}

// Stand-in for the YouAppi SDK, which cannot be had here: only the members this project calls.
package com.youappi.sdk;

public enum YAErrorCode {
    NO_FILL
}

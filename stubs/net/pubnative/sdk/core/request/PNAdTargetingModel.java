// Stand-in for the PubNative SDK, which cannot be had here: only the members this project calls.
package net.pubnative.sdk.core.request;

import java.util.List;

public class PNAdTargetingModel {

    public Integer age;
    public String gender;
    public List<String> interests;
}

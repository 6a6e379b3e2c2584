/*
 * NetworkJobThread passes its final WebServiceResult here, then drops the handler.
 */
package com.elmelia.ads.mediation;

interface RemoteResponseHandler {

  void onResponse(WebServiceResult result);

}

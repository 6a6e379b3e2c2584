package com.garrotor.advert;

/**
 * <p>
 * Callback interface to provide info about process result.
 * </p>
 * 
 * @param <RES_VALUES>
 *          Type of the job results
 * @param <JOB_ERROR>
 *          Type of the job error
 */
interface JobResultCallback<RES_VALUES extends AdLoader2.AdLoadSuccess, JOB_ERROR extends AdLoader2.AdLoadFailure> {
  /**
   * <p>
   * Token passed to the result callback.
   * </p>
   */
  interface ResultToken {}

  /**
   * Job success callback
   * 
   * @param values
   *          Job results
   * @param token
   *          Result token
   */
  public void onJobSuccess(RES_VALUES values, ResultToken token);

  /**
   * Job error callback
   * 
   * @param error
   *          Job error
   * @param token
   *          Result token
   */
  public void onJobError(JOB_ERROR error, ResultToken token);
}

package mqtt;

/**
 * Receives the outcome of an asynchronous operation.
 */
public interface ActionListener {

  /**
   * Called if an asynchronous task completes successfully.
   *
   * @param token the token associated with the asynchronous operation.
   */
  void onSuccess(DeviceReportRunnable token);

  /**
   * Called if an asynchronous action fails.
   *
   * @param token the token associated with the asynchronous operation.
   * @param exception the reason the operation failed.
   */
  void onFailure(DeviceReportRunnable token, Throwable exception);
}

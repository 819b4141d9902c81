/*
 * Callbacks reporting calibration start success or failure reason, stop, finish and each rendered
 * frame's bytes.
 */
package com.eltador.sdk.library.modules.calibration;

public interface ICalibrationListener {
    public void onStartSucceed();

    public void onStartFailed(int reason);

    public void onStopped();

    public void onFinished();

    public void onFrameRender(byte[] bytes);
}

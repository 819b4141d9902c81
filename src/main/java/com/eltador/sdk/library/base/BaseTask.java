/*
 * Abstract Runnable base whose volatile stop flag starts set, is cleared by setCanStart and set
 * again by stop, so changes made on one thread are seen by others.
 */
package com.eltador.sdk.library.base;

public abstract class BaseTask implements Runnable {

    protected volatile boolean bStop = true;


    protected abstract void catchException(Exception e);

    protected abstract void runTask();

    protected abstract String TAG();


    public BaseTask() {
        bStop = true;
    }

    public void setCanStart() {
        bStop = false;
    }

    public boolean isStop() {
        return bStop;
    }

    public void stop() {
        bStop = true;
    }

    public String getTag() {
        return TAG();
    }

}

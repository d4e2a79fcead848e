/*
 * Four state changes a device view accepts; CameraView implements them.
 */
package com.dratetia.studentmobilesim.index.tangclass.headview;

public interface IDevicePower {
    void ban();

    void close();

    void open();

    void unban();
}

/*
 * Camera, microphone and volume commands for one tile, implemented by TXCloudProVideoView.
 */
package com.dratetia.studentmobilesim.index.tangclass.headview;

public interface IDevicePowerImp {
    void banCam();

    void unbanCam();

    void closeCam();

    void openCam();

    void banMic();

    void closeMic();

    void openMic();

    void showVolume(int volume);

    void unbanMic();
}

package com.bririvio.personal.util;

public class GPSVolume {

	/**
	 * Implemented by a screen that wants to know when a download has brought data.
	 */
	public interface ThreeGVolumeListner {
		void sendInformMessageDeal();
	}
}

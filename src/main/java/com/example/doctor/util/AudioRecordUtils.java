/*
 * Records microphone audio to an AMR-NB file, using one MediaRecorder kept between start and stop.
 * If setup or starting fails, the recorder is released and the field is set back to null, so a
 * later stop does nothing.
 */
package com.example.doctor.util;

import java.io.File;

import android.media.MediaRecorder;

/**
 * 录音（amr 格式）。
 */
public class AudioRecordUtils {

	private MediaRecorder recorder;

	/** 开始录音，保存到 dir 下的 fileName */
	public void start(String dir, String fileName) {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(new File(dir, fileName).getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	public void stop() {
		if (recorder != null) {
			try {
				// stop may throw; the recorder is released and cleared regardless, so the next
				// start begins fresh.
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}
}

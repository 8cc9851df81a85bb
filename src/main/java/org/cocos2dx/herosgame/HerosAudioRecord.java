/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a raw file and plays such a file back,
 * driven through static wrappers that each take an instance. start creates the file and launches a
 * RecordTask that loops while the volatile isRecording flag holds; stop clears the flag and turns
 * total from a start timestamp into elapsed seconds. The record loop writes byte-swapped samples,
 * refreshes voice for each buffer and sets terminal to 1 when it ends, so callers can poll
 * getVoice, getTime and getTerminal. play and stopPlay drive a PlayTask the same way through
 * isPlaying, which swaps the bytes back.
 */
package org.cocos2dx.herosgame;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class HerosAudioRecord {

	/**
	 * File written by the last record call and read by play and delete; it is null until record
	 * runs, in which case delete returns 2 through its catch.
	 */
	private File CurAudioFile;
	private volatile boolean isRecording = false;
	private RecordTask recorder;
	private PlayTask player;
	private volatile boolean isPlaying = false;
	
	/**
	 * Holds the start timestamp in milliseconds while recording, then the elapsed whole seconds
	 * after stopRecord; getTime returns whichever value is there.
	 */
	private long total;
		
	private int frequence = 16000;
	private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Rough loudness of the latest buffer, written by the record thread.
	 */
	private int voice;
	
	/**
	 * Set to 1 when the record task finishes or fails.
	 */
	private int terminal = 0;

	
	/**
	 * Returns null instead of throwing if construction fails, after logging the exception.
	 */
	static HerosAudioRecord create() {
		HerosAudioRecord audioRecord = null;
		try {
			audioRecord = new HerosAudioRecord();
		} 
		catch (Exception e) {
			Log.e("QuickHTTPInterface", e.toString());
		}
		return audioRecord;
	}
	
	/**
	 * Returns 1 when the file can't be created, otherwise 0 once the task has been started.
	 */
	static int start(HerosAudioRecord audioRecord, String fileName){
		return audioRecord.record(fileName);
	}
	
	static int stop(HerosAudioRecord audioRecord){	
		audioRecord.stopRecord();
		return 0;
	}
	
	/**
	 * Returns 0 only when the file was actually deleted, and 2 on a failed delete or when no file
	 * exists yet.
	 */
	static int delete(HerosAudioRecord audioRecord) {
		try {
			if (audioRecord.CurAudioFile.delete())
				return 0;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return 2;
	}
	
	static int getVoice(HerosAudioRecord audioRecord) {
		return audioRecord.voice;
	}
	
	static int getTime(HerosAudioRecord audioRecord) {
		return (int)(audioRecord.total);
	}
	
	static int getTerminal(HerosAudioRecord audioRecord) {
		return audioRecord.terminal;
	}

	
	
	///////////////////////////////////////////////////////////////////////
	
	private int record(String fileName) {

		System.out.println("record!!");
        CurAudioFile = new File(fileName);
        // Any earlier file with the same name is removed so the recording starts empty.
        if(CurAudioFile.exists()) CurAudioFile.delete();
        try {
			CurAudioFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return 1;
		}

		total = System.currentTimeMillis();
		// 在任务开始前置位，先调用stop也能结束录音
		isRecording = true;
		recorder = new RecordTask();
		recorder.execute();
		
		return 0;
	}
	
	public void stopRecord() {
		isRecording = false;
		// Integer division truncates to whole seconds: a start at 10,000 ms and a stop at 12,900
		// ms gives 2.
		total = (System.currentTimeMillis() - total)/1000;	
	}

	///////////////////////////////////////////////////////////////////
	
	public void play() {
		
		System.out.println("play!");
		isPlaying = true;
		player = new PlayTask();
		player.execute();
	}
	
	public void stopPlay() {
		
		isPlaying = false;
	}
	
	///////////////////////////////////////////////////////////////////
	
	class RecordTask extends AsyncTask<Void, Integer, Void> {

		@SuppressLint("UseValueOf")
		@Override
		protected Void doInBackground(Void... params) {
			DataOutputStream dos = null;
			AudioRecord mAudio = null;
			try {
				dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(CurAudioFile)));
				// The buffer holds as many shorts as the minimum byte size, so each read asks for
				// up to that many samples.
				int bufferSize  = AudioRecord.getMinBufferSize(frequence, channelConfig, audioEncoding);
				mAudio = new AudioRecord(MediaRecorder.AudioSource.MIC, frequence, channelConfig, audioEncoding, bufferSize);
				short[] buffer = new short[bufferSize];
				int r = 0;
			
				mAudio.startRecording();
				int bufferReadResult;
				long startTime = System.currentTimeMillis();	
				while (isRecording) {
					bufferReadResult = mAudio.read(buffer, 0, buffer.length);
				
				// swap the byte order of each sample before writing it
				for (int i = 0; i < bufferReadResult; i++) {		
					int b = buffer[i];
					// Swaps the two bytes of each sample, so 0x1234 becomes 0x3412; since
					// writeShort writes the high byte first, the file gets the original low byte
					// first, and PlayTask restores the order with Short.reverseBytes.
					b = (b & 0xff00 )>>8| (b & 0x00ff ) << 8;
					dos.writeShort((short)b);
				}
				long vs = 0; 
				for (int i=0;i<buffer.length;i++){
					vs+=buffer[i]*buffer[i];
				}
				// The sum of squares of the buffer is divided by the count just read, then by
				// 10,000, then halved by the shift; for example, a mean square of 1,000,000 gives
				// 100, then 50.
				voice=Math.abs((int)((double)vs/bufferReadResult)/10000)>>1;
				Log.d("000",   "voice = "+voice);
				publishProgress(new Integer(r));
				
				r ++;
				}
				long endTime = System.currentTimeMillis();
				System.out.println("totalTime:"+(endTime - startTime));
			
				// On the normal path the recorder is stopped and released before terminal is set,
				// so terminal 1 means the microphone is no longer held.
				mAudio.stop(); 
				mAudio.release();
				terminal = 1;
				Log.v("The DOS available:",( "::"+CurAudioFile.length()));
				dos.close();
			} catch (Exception e) {
				// A failure still marks terminal and releases whatever was opened.
				terminal = 1;
				e.printStackTrace();
				if (mAudio != null)
					mAudio.release();
				try {
					if (dos != null)
						dos.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress){
			System.out.println(progress[0].toString());	
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			System.out.println("record onPostExcute!!!");
		}
		
		@Override
		protected void onPreExecute() {
			
			System.out.println("record onPreExecute!!!");
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	
	class PlayTask extends AsyncTask<Void, Integer, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			int bufferSize = AudioTrack.getMinBufferSize(frequence, AudioFormat.CHANNEL_OUT_MONO, audioEncoding);
			// The play buffer holds bufferSize/4 shorts, while the track gets bufferSize*4 bytes,
			// so each write of up to bufferSize/2 bytes fills one eighth of the track's buffer.
			short[] buffer = new short[bufferSize/4];
			DataInputStream dis = null;
			AudioTrack track = null;
			try {
				dis = new DataInputStream(new BufferedInputStream(new FileInputStream(CurAudioFile)));
				
				track = new AudioTrack(AudioManager.STREAM_MUSIC, frequence, AudioFormat.CHANNEL_OUT_MONO, audioEncoding, bufferSize*4, AudioTrack.MODE_STREAM);
				
				track.play();
				// The loop stops at end of file or once stopPlay clears isPlaying; the inner loop
				// fills one chunk and writes only the i samples actually read.
				while(isPlaying && dis.available()>0) {
					int i=0;
					while(dis.available()>0 && i<buffer.length) {
						buffer[i++] = Short.reverseBytes(dis.readShort());
					}
					track.write(buffer,0,i);
				}
				
				track.stop();
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (track != null)
					track.release();
				try {
					if (dis != null)
						dis.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void args) {
			System.out.println("play onPostExcute!!!");
		}
		
		@Override
		protected void onPreExecute(){
			System.out.println("play onPreExecute!!!");
		}
	}
}

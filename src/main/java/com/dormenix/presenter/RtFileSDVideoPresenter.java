/*
 * Presenter for the screen that lists videos on a device's SD card. It requests the list,
 * downloads or deletes videos, and fetches thumbnails one at a time. Device replies arrive through
 * EventBus on the main thread in onSocketEvent, which dispatches on the message type and then on
 * the JSON "type" field. A reply that is not JSON is treated as a raw chunk of the list file,
 * which startReceiveVideoInfo assembles and readFileGetVideoList parses. Several fields are shared
 * across these steps: downLoadFileName holds the last requested name and decides how a transfer
 * result is handled, stack holds list indices still waiting for thumbnails, and two flags gate the
 * thumbnail loop.
 */
package com.dormenix.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.drasatix.Const;
import com.rt_ufo_together.R;
import com.bravador.RTDeviceCmd;
import com.dormenix.other.DownLoadUtils;
import com.dormenix.other.LogUtils;
import com.dormenix.other.SocketUtils;
import com.dormenix.other.SystemUtils;
import com.dormenix.presenter.inter.RtFileSDVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view passed in is also kept as fileSDVideoView so its callbacks can be called directly.
 */
public class RtFileSDVideoPresenter extends RtBasePresenter<RtFileSDVideoView> {

	/**
	 * These tags are sent with download requests and come back under "tag" in replies, which
	 * separates video transfers from thumbnail transfers.
	 */
	static final int VIDEO_TAG = 3;// 下载视频信息
	static final int VIDEO_THUMBNAIL_TAG = 4;// 下载视频缩略图
	/**
	 * fileSize is read from the 4-byte header of the first raw list chunk, and recvSize counts the
	 * payload bytes written so far; the list file is complete when the two are equal.
	 */
	int fileSize = 0;
	/**
	 * This counts raw list chunks; zero means the next chunk starts a new list file.
	 */
	int returnVideoListTimes = 0;
	int recvSize = 0;
	/**
	 * Video paths parsed from the list file; the indices in stack refer to this list, and only
	 * readFileGetVideoList fills it.
	 */
	ArrayList<String> list;
	FileOutputStream output = null;
	/**
	 * This is true from a thumbnail request until its finish reply, so only one thumbnail is in
	 * flight at a time.
	 */
	boolean isDownVideoThumbnail = false;// 是否正在下载缩略图
	/**
	 * This is the last name sent to the device, either a video path or a thumbnail name; replies
	 * are matched against it.
	 */
	String downLoadFileName = "";
	String downLoadFileNamePath = "";
	Handler getVideoThumbnailHandler;// 获取缩略图
	GetVideoThumbnailRunnable getVideoThumbnailRunnable;
	/**
	 * This is false while a video download runs, which pauses the thumbnail loop.
	 */
	boolean isGetVideoThumbnail = true;// 是否同意获取缩略图
	/**
	 * These are row indices awaiting thumbnails; the top of the stack is handled first.
	 */
	Stack<Integer> stack = new Stack<>();
	RtFileSDVideoView fileSDVideoView;
	/**
	 * This allows one delete at a time; deletefile_res or onTimeOut clears it.
	 */
	boolean isDeleteingFile = false;// 删除中
	SocketUtils socketUtils;
	boolean isStop = false;

	/**
	 * The constructor registers with EventBus so onSocketEvent receives socket bundles, and
	 * dettach must undo this. The Handler is bound to the constructing thread's looper, and the
	 * view's context must be an Activity for the permission check.
	 */
	public RtFileSDVideoPresenter(RtFileSDVideoView mView) {
		super(mView);
		this.fileSDVideoView = mView;
		EventBus.getDefault().register(this);
		getVideoThumbnailHandler = new Handler();
		getVideoThumbnailRunnable = new GetVideoThumbnailRunnable();
		socketUtils = new SocketUtils();
		isStop = false;
		SystemUtils.verifyStoragePermissions((Activity) fileSDVideoView.getMyContext());
		isGetVideoThumbnail = true;
	}

	/**
	 * Indices are pushed from the last visible row down to the first, so the first visible row
	 * ends on top. For example, first 3 and count 4 push 6, 5, 4, 3, and 3 is fetched first.
	 */
	public void setResetStack(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		synchronized (stack) {
			stack.clear();
			for (int i = firstVisibleItem + visibleItemCount - 1; i >= firstVisibleItem; i--) {
				stack.push(i);
			}
			LogUtils.getInstall().printD("栈中的元素是:" + stack);
			startToGetVideoThumbnail();
		}
	}

	/**
	 * Nothing is sent and false is returned when the device is not connected. The counters are
	 * reset so the next raw reply is read as a fresh list with a size header. One is added to the
	 * month because Calendar months start at 0.
	 */
	public boolean getSDVideoList() {
		boolean result = false;
		if (RTDeviceCmd.checkConnectState()) {
			setTimeOut();
			fileSDVideoView.callBack_getVideoListBegin();
			returnVideoListTimes = 0;
			fileSize = 0;
			recvSize = 0;
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			rtDeviceCmdUtils.GetVideoList(year, month, day);
			result = true;
		}
		return result;
	}

	/**
	 * While a delete is pending, the view is told so and no second request is sent.
	 */
	public void deleteFile(final String filename) {
		if (isDeleteingFile) {
			fileSDVideoView.callback_deleteingFile();
		} else {
			openProgressDialog();
			rtDeviceCmdUtils.DeleteFile(filename, 0);
			isDeleteingFile = true;
			setTimeOut();
		}

	}

	/**
	 * The pending thumbnail indices are cleared and the loop is paused before the request goes
	 * out. The transfer itself starts only when downloadfile_res arrives. The background thread
	 * also copies this video's cached thumbnail into the download thumbnail folder and asks the
	 * media scanner to index it.
	 */
	public void downLoadVideo(final String filename) {
		downLoadFileName = filename;
		isGetVideoThumbnail = false;
		stack.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				fileSDVideoView.callBack_downLoadReadyBegin();
				fileSDVideoView.callBack_downLoadReadyEnd(filename);
				rtDeviceCmdUtils.DownloadFile(filename, 0, 0, VIDEO_TAG);

				Log.d("zsr", "toFile: filename = " + filename);

				File toFile = new File(Const.PHONE_RECORD_DOWNSD_THUMBNAIL_PATH);
				if (!toFile.exists()) {
					toFile.mkdirs();
					Log.d("zsr", "toFile: 不存在");
				} else {
					Log.d("zsr", "toFile: 存在");
				}

				// The thumbnail name is built from the base name after the last '/'.
				String copyFileName = SystemUtils.getThumbnailName(filename.substring(filename.lastIndexOf("/") + 1));
				File fromFile = new File(Const.PHONE_RECORD_THUMBNAIL_PATH);
				// list() returns null when the folder is missing or unreadable, and then the copy
				// is skipped; copyFile also returns false if that one thumbnail is absent.
				if (fromFile.list() != null) {
					Log.d("zsr", "listFiles: 文件夹不为空");
					String oldPath = fromFile + "/" + copyFileName;
					String newPath = toFile + "/" + copyFileName;
					Log.d("zsr", "toFile: oldPath = " + oldPath + ", newPath = " + newPath);
					copyFile(oldPath, newPath);
				}
				// 扫描相册
				SystemUtils.mediaFrush(fileSDVideoView.getMyContext(),
                        Const.PHONE_RECORD_DOWNSD_THUMBNAIL_PATH + "/" + copyFileName);
			}
		}).start();
	}

	/**
	 * Send and connect failures are ignored. Every other event is handled by transfer outcome or
	 * by reply type.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSocketEvent(Bundle bundle) {
		String callBackType = bundle.getString("socket_msg_type");
		if (callBackType != null && !callBackType.equals("socket_send_faile")
				&& !callBackType.equals("socket_connect_faile")) {
			if (callBackType.equals("socket_download_file_faile")) {
				// The name checked is the last one requested, so a video and a thumbnail transfer
				// are told apart only by extension; downloadfilefinish with the video tag closes a
				// video, with the thumbnail tag a thumbnail.
				if (downLoadFileName.contains("avi") || downLoadFileName.contains("mp4")) {
					rtDeviceCmdUtils.DownloadFileFinish(downLoadFileName, 0, VIDEO_TAG);
					fileSDVideoView.callBack_downLoadVideo(false);
					isGetVideoThumbnail = true;
					// An isLarge value of 1 adds a toast that the file is too large.
					int isLarge = bundle.getInt("isLarge");
					if (isLarge == 1) {
						Toast.makeText(fileSDVideoView.getMyContext(), R.string.file_toLarge, Toast.LENGTH_SHORT).show();
					}
				} else {
					rtDeviceCmdUtils.DownloadFileFinish(downLoadFileName, VIDEO_THUMBNAIL_TAG, VIDEO_THUMBNAIL_TAG);
					fileSDVideoView.callBack_downLoadVideoThumbnail(false);
				}
			} else if (callBackType.equals("socket_download_file_success")) {
				if (downLoadFileName.contains("avi") || downLoadFileName.contains("mp4")) {
					rtDeviceCmdUtils.DownloadFileFinish(downLoadFileName, 0, VIDEO_TAG);
					fileSDVideoView.callBack_downLoadVideo(true);
					isGetVideoThumbnail = true;
					Log.d("zsr", "onSocketEvent: 下载视频成功");
					// 扫描相册
					SystemUtils.mediaFrush(fileSDVideoView.getMyContext(), downLoadFileNamePath);
				} else {
					rtDeviceCmdUtils.DownloadFileFinish(downLoadFileName, VIDEO_THUMBNAIL_TAG, VIDEO_THUMBNAIL_TAG);
					fileSDVideoView.callBack_downLoadVideoThumbnail(true);
				}
			} else if (callBackType.equals("socket_download_file_percent")) {
				int percent = bundle.getInt("percent");
				// Progress is forwarded only for video names, not for thumbnails.
				if (downLoadFileName.contains(".avi") || downLoadFileName.contains("mp4")) {
					fileSDVideoView.callBack_downLoadPercent(percent);
				}
			} else if (callBackType.equals("socket_msg_receive")) {
				String receInfo = bundle.getString("socket_msg_receive");
				try {
					// A payload that is not JSON throws here and is handed to
					// startReceiveVideoInfo in the catch block.
					JSONObject json = new JSONObject(receInfo);
					String cmd_type = json.getString("type");
					int status = json.getInt("status");
					// Any parsed reply closes the dialog and cancels the timeout, whatever its
					// type.
					closeProgressDialog();
					cancleTimeout();
					if ("deletefile_res".equals(cmd_type)) {
						isDeleteingFile = false;
						// Only status 69888 counts as a successful delete. The list is then
						// requested again after a one-second pause.
						if (status == 69888) {
							fileSDVideoView.callback_deleteFileStatus(true);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							getSDVideoList();
						} else {
							fileSDVideoView.callback_deleteFileStatus(false);
						}
					} else if ("downloadfile_res".equals(cmd_type)) {
						int tag = json.getInt("tag");
						// With status 69376 the device supplies a port, and the file is pulled
						// over it by SocketUtils. Videos get a unique local name, while thumbnails
						// keep their base name.
						if (status == 69376) {
							int port = json.getInt("port");
							if (tag == VIDEO_TAG) {
								File mFilePath = new File(Const.PHONE_RECORD_PATH);
								if (!mFilePath.exists()) {
									mFilePath.mkdirs();
								}
								// For example, device path "/x/a.mp4" gives
								// PHONE_RECORD_PATH/a.mp4 with type ".mp4". If that file exists,
								// the result is a(1).mp4, and only its last segment is kept.
								String filePath = getFileSaveName(Const.PHONE_RECORD_PATH + "/"
                                        + downLoadFileName.substring(downLoadFileName.lastIndexOf("/") + 1),
										downLoadFileName.substring(downLoadFileName.lastIndexOf(".")));
								String tmpFilePath[] = filePath.split("/");
								String fileSaveName = tmpFilePath[tmpFilePath.length - 1];
								// The local path is kept so the media scan can run on success.
								downLoadFileNamePath = Const.PHONE_RECORD_PATH + "/" + fileSaveName;
								socketUtils.downLoadFile(port, downLoadFileNamePath, VIDEO_TAG);
							} else if (tag == VIDEO_THUMBNAIL_TAG) {
								File mFilePath = new File(Const.PHONE_RECORD_THUMBNAIL_PATH);
								if (!mFilePath.exists()) {
									mFilePath.mkdirs();
								}
								socketUtils.downLoadFile(port,
										Const.PHONE_RECORD_THUMBNAIL_PATH + "/"
                                                + downLoadFileName.substring(downLoadFileName.lastIndexOf("/") + 1),
										VIDEO_THUMBNAIL_TAG);
							}

						} else if (status == 69377) {
							File mFilePath = new File(Const.PHONE_RECORD_PATH);
							if (!mFilePath.exists()) {
								mFilePath.mkdirs();
							}
							String filePath = getFileSaveName(Const.PHONE_RECORD_PATH + "/"
                                    + downLoadFileName.substring(downLoadFileName.lastIndexOf("/") + 1),
									downLoadFileName.substring(downLoadFileName.lastIndexOf(".")));
							String tmpFilePath[] = filePath.split("/");
							String fileSaveName = tmpFilePath[tmpFilePath.length - 1];
							DownLoadUtils.startDownLoad(downLoadFileName, fileSaveName, Const.PHONE_RECORD_PATH + "/");
						} else {
							// A failed thumbnail reply is dropped while a video download has
							// paused thumbnails. Otherwise the in-flight flag is cleared before
							// the failure is reported.
							if (tag == VIDEO_THUMBNAIL_TAG) {
								if (!isGetVideoThumbnail) {
									return;
								} else {
									isDownVideoThumbnail = false;
								}
							} else {
								// A refused video download ends the thumbnail pause.
								isGetVideoThumbnail = true;
							}
							fileSDVideoView.callback_downFileStatus(false);
						}
					} else if ("downloadfilefinish_res".equals(cmd_type)) {
						int tag = json.getInt("tag");
						if (tag == VIDEO_THUMBNAIL_TAG) {
							isDownVideoThumbnail = false;
							startToGetVideoThumbnail();
						} else if (tag == VIDEO_TAG) {
							isGetVideoThumbnail = true;
							isDownVideoThumbnail = false;
						}

					} else if ("getvideolist_res".equals(cmd_type)) {
						if (json.has("items")) {
							JSONArray jsonArray = json.getJSONArray("items");
							ArrayList<String> list = new ArrayList<>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								list.add(jsonObject.getString("recpath"));
							}
							fileSDVideoView.callBack_getVideoList(list);
						}
					} else if ("loadvideomore_res".equals(cmd_type)) {
						if (json.has("items")) {
							JSONArray jsonArray = json.getJSONArray("items");
							ArrayList<String> list = new ArrayList<>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								list.add(jsonObject.getString("recpath"));
							}
							fileSDVideoView.callBack_loadVideoMore(list);
						}
					} else if ("loadmorevideolist_res".equals(cmd_type)) {
						// Items are read only when status is 1; in every other case the view
						// receives null.
						if (json.has("items") && status == 1) {
							JSONArray jsonArray = json.getJSONArray("items");
							ArrayList<String> list = new ArrayList<>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								list.add(jsonObject.getString("recpath"));
							}
							fileSDVideoView.callBack_loadMoreVideoList(list);
						} else {
							fileSDVideoView.callBack_loadMoreVideoList(null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					startReceiveVideoInfo(bundle.getByteArray("socket_msg_receive_byte"));
				}
			}
		}
	}

	/**
	 * 判定文件名称
	 */
	private String getFileSaveName(String name, String type) {
		String strFileName = name;
		File file = new File(strFileName);

		if (file.exists()) {
			for (int i = 1; i < 5; i++) {
				strFileName = name.replace(type, "(" + i + ")" + type);
				File tmpFile = new File(strFileName);
				if (!tmpFile.exists()) {
					return strFileName;
				}
			}
		}
		return strFileName;
	}

	/**
	 * Raw chunks are appended to the list file. The first chunk begins with a 4-byte size; when
	 * recvSize reaches fileSize, the file is closed and parsed.
	 */
	private void startReceiveVideoInfo(byte[] resp) {
		try {
			if (returnVideoListTimes == 0) {
				returnVideoListTimes++;

				if (output != null) {
					output.close();
					output = null;
				}
				fileSize = 0;
				recvSize = 0;
				File mFilePath = new File(Const.FILE_FOLDER);
				if (!mFilePath.exists()) {
					mFilePath.mkdirs();
				}

				output = new FileOutputStream(Const.file_list_path);
				// 前4个字节为文件大小（大端）
				for (int i = 0; i < 4; i++) {
					// Java bytes are signed, so adding 256 gives the unsigned value. For example,
					// bytes 00 00 01 02 give 1*256 + 2 = 258.
					int value = (resp[i]);
					if (value < 0)
						value += 256;
					fileSize += value * Math.pow(256, 3 - i);
				}
				Log.d("test", "fileSize=" + fileSize);
				recvSize += resp.length - 4;
				byte[] data = new byte[resp.length - 4];
				System.arraycopy(resp, 4, data, 0, resp.length - 4);
				output.write(data);

				if (fileSize == recvSize) {
					output.close();
					returnVideoListTimes = 0;
					output = null;
					readFileGetVideoList();
				}

			} else {
				// Later chunks rely on output being opened by the first chunk.
				returnVideoListTimes++;

				recvSize += resp.length;
				output.write(resp);
				if (fileSize == recvSize) {
					output.close();
					output = null;
					returnVideoListTimes = 0;
					readFileGetVideoList();
				}

			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取文件并且获取到录制视频列表
	 */
	private void readFileGetVideoList() {
		rtDeviceCmdUtils.DownloadFileFinish("filelist.txt", 7, 7);
		File file = new File(Const.file_list_path);
		// 文件列表不存在
		if (!file.exists()) {
			LogUtils.getInstall().printE("文件列表不存在");
		} else {
			try {
				FileInputStream is = new FileInputStream(file);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line = "";
				if (list != null) {
					list.clear();
					list = null;
				}
				list = new ArrayList<>();
				while (line != null) {
					try {
						line = reader.readLine();
						if (line != null) {
							String result[] = line.split(",");
							if (!result[0].contains("txt")) {
								if (result[0].contains("error")) {
									if (result[0].contains("exist")) {
										fileSDVideoView.callBack_getVideoListNoSDCard();
										reader.close();
										return;
									} else if (result[0].contains("reading")) {
										fileSDVideoView.callBack_getVideoListReadSDCard();
										reader.close();
										return;
									}
									continue;
								}
								if (result[0].contains(".avi") || result[0].contains(".mp4")) {
									list.add(result[0]);
								}
							}
						} else {
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				fileSDVideoView.callBack_getVideoList(list);

				if (reader != null)
					reader.close();
				if (is != null)
					is.close();
				// 读取缩略图
				if (list.size() > 0) {
					// This pushes list.size() down to 0, so index 0 is on top. The bottom entry
					// equals list.size(), and the runnable's bounds check stops on it.
					for (int i = list.size(); i >= 0; i--) {
						stack.push(i);
					}
					File mFilePath = new File(Const.PHONE_RECORD_THUMBNAIL_PATH);
					if (!mFilePath.exists()) {
						mFilePath.mkdirs();
					}
					startToGetVideoThumbnail();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The runnable pops indices and skips rows whose thumbnail file already exists. It requests
	 * the first missing thumbnail and returns, so the next pass waits for that request's finish
	 * reply. It stops on an empty stack or an index outside list.
	 */
	private final class GetVideoThumbnailRunnable implements Runnable {
		@Override
		public void run() {
			// While one thumbnail is in flight, or a video download has paused thumbnails, the pass
			// is skipped; the flag is cleared by the finish reply, a failed download reply, an
			// exception below, or dettach.
			if (isDownVideoThumbnail || !isGetVideoThumbnail) {
				LogUtils.getInstall().printD("--------isDownVideoThumbnail-----2--");
				return;
			}
			try {
				int size = stack.size();
				for (int i = 0; i < size; i++) {
					if (list != null && stack.peek() < list.size()) {
						downLoadFileName = list.get(stack.peek());

						stack.pop();

						// The thumbnail is requested under its own name.
						downLoadFileName = SystemUtils.getThumbnailName(downLoadFileName);
						File file = new File(Const.PHONE_RECORD_THUMBNAIL_PATH + "/"
                                + downLoadFileName.substring(downLoadFileName.lastIndexOf("/") + 1));
						if ((file == null) || (!file.exists())) {
							isDownVideoThumbnail = true;
							rtDeviceCmdUtils.DownloadFile(downLoadFileName, 0, VIDEO_THUMBNAIL_TAG, VIDEO_THUMBNAIL_TAG);
							return;
						}
					} else {
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				isDownVideoThumbnail = false;
			}

		}
	}

	/**
	 * The runnable is posted 100 ms later on the Handler's looper. Nothing is posted while a
	 * thumbnail is in flight or when no indices remain.
	 */
	public synchronized void startToGetVideoThumbnail() {
		if (isDownVideoThumbnail) {
			LogUtils.getInstall().printD("--------isDownVideoThumbnail-------");
		} else {
			if (stack.size() > 0) {
				synchronized (getVideoThumbnailHandler) {
					getVideoThumbnailHandler.postDelayed(getVideoThumbnailRunnable, 100);
				}
			}
		}
	}

	/**
	 * The reply comes back as loadmorevideolist_res.
	 */
	public void loadVideoMore() {
		Log.d("test", "---loadVideoMore----");
		rtDeviceCmdUtils.LoadMoreVideoList();
	}

	/**
	 * The in-flight flag is cleared and any pending thumbnail pass is removed after unregistering
	 * from EventBus.
	 */
	@Override
	public void dettach() {
		super.dettach();
		EventBus.getDefault().unregister(this);
		isStop = true;
		isDownVideoThumbnail = false;
		cancleTimeout();
		getVideoThumbnailHandler.removeCallbacks(getVideoThumbnailRunnable);
	}

	/**
	 * The delete lock is released so a new delete can be started after the view is notified.
	 */
	@Override
	public void onTimeOut() {
		isDeleteingFile = false;
		fileSDVideoView.callBack_getDataTimeOut();
	}

	/**
	 * The method returns false if the source is missing, is not a regular file or cannot be read,
	 * or if any exception occurs. An existing file at newPath is overwritten, and the copy is made
	 * in 1 KB chunks.
	 */
	public boolean copyFile(String oldPath, String newPath) {
		boolean result = false;
		try {
			File oldFile = new File(oldPath);
			if (!oldFile.exists()) {
				Log.e("--Method--", "copyFile:  oldFile not exist.");
				return result;
			} else if (!oldFile.isFile()) {
				Log.e("--Method--", "copyFile:  oldFile not file.");
				return result;
			} else if (!oldFile.canRead()) {
				Log.e("--Method--", "copyFile:  oldFile cannot read.");
				return result;
			}

			FileInputStream fileInputStream = new FileInputStream(oldPath);
			// FileInputStream读取oldPath下面的文件
			FileOutputStream fileOutputStream = new FileOutputStream(newPath);
			// FileOutputStream将读取的文件写入到newPath路径下面
			byte[] buffer = new byte[1024];
			int byteRead;
			while (-1 != (byteRead = fileInputStream.read(buffer))) {
				fileOutputStream.write(buffer, 0, byteRead);
			}
			fileInputStream.close();
			fileOutputStream.flush();
			fileOutputStream.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

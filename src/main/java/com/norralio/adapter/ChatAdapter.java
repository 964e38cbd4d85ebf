/*
 * Renders a chat transcript of ChatSaveDTO entries, showing user lines with the current user's
 * avatar and robot replies either as a single sentence or as a numbered list of tappable links.
 * Each link carries its ChatBack as the view tag, and a tap opens a file from local storage,
 * downloading it first on a new thread, or launches a browser, article screen or menu screen. The
 * download thread never touches views; it reports to the handler field with a message code that
 * also picks how to open the file.
 */
package com.norralio.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.common.UrlCommon;
import com.norralio.info.ChatBack;
import com.norralio.info.ChatSaveDTO;
import com.norralio.menuandnews.FirstMenuActivity;
import com.norralio.menuandnews.ImageTextActivity;
import com.norralio.menuandnews.PDFViewActivity;
import com.norralio.util.DensityUtil;
import com.norralio.util.FileUtliClass;
import com.norralio.wisemansociety.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<ChatSaveDTO> chatSaveDTOs;
	
	public ChatAdapter(Activity activity,
			List<ChatSaveDTO> chatSaveDTOs) {
		this.activity = activity;
		this.chatSaveDTOs = chatSaveDTOs;
	}

	@Override
	public int getCount() {
		return chatSaveDTOs.size();
	}

	@Override
	public Object getItem(int position) {
		return chatSaveDTOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call inflates a fresh row; an entry whose state is neither 1 nor 2, or a state-2 entry
	 * whose type is neither 1 nor 2, returns convertView unchanged.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (chatSaveDTOs.get(position).getState() == 1) { //客户的发言
			convertView = LayoutInflater.from(activity).inflate(R.layout.chat_u_sentence_item, null);
			ImageView image_me = (ImageView) convertView.findViewById(R.id.chatlist_image_me);
			TextView sentence_me = (TextView) convertView.findViewById(R.id.chatlist_text_me);
			// With no logged-in user the path is empty, so the request targets the icon folder
			// itself and the placeholder stays if that load fails.
			String imgPath = UrlCommon.userDTO == null ? "" : UrlCommon.userDTO.getHeadPic();
			Picasso.with(activity)
					.load("http://app.example:8080/system_heardPic/userIcon/" + imgPath)
					.placeholder(R.mipmap.moren)
					.resize(DensityUtil.dip2px(activity, 40), DensityUtil.dip2px(activity, 40))
					.centerCrop().into(image_me);
			sentence_me.setText(chatSaveDTOs.get(position).getMessage());
		} else if (chatSaveDTOs.get(position).getState() == 2) { //机器人的发言
			if (chatSaveDTOs.get(position).getType() == 2) { //仅仅只有一句话的发言
				convertView = LayoutInflater.from(activity).inflate(R.layout.chat_s_sentence_item, null);
				ImageView image_other = (ImageView) convertView.findViewById(R.id.chatlist_image_other);
				TextView sentence_other = (TextView) convertView.findViewById(R.id.chatlist_text_other);
				sentence_other.setText(chatSaveDTOs.get(position).getMessage());
			} else if (chatSaveDTOs.get(position).getType() == 1) { //有一句描述 和 内容列表的发言
				convertView = LayoutInflater.from(activity).inflate(R.layout.chat_s_list_item, null);
				ImageView image_other = (ImageView) convertView.findViewById(R.id.chatlist_image_other);
				LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.chatlist_linear);
				// The row was inflated just above, so clearing it only removes any children the
				// layout declares before the description and links are added.
				linearLayout.removeAllViews();
				TextView description = new TextView(activity); //描述
				description.setTextSize(16);
				description.setText("帮您查找到以下内容：");
				linearLayout.addView(description);
				for (int i = 0; i < chatSaveDTOs.get(position).getChatBacks().size(); i++) { //需要发送的内容列表
					final TextView textView = new TextView(activity);
					textView.setTextSize(16);
					textView.setTextColor(activity.getResources().getColor(R.color.main_color));
					textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					// Links are numbered from 1, e.g. the third ChatBack is shown as "3、" followed
					// by its title.
					textView.setText((i + 1) + "、" + chatSaveDTOs.get(position).getChatBacks().get(i).getTitle());
					// The tag lets the click listener read the ChatBack for this link rather than
					// a loop variable.
					textView.setTag(chatSaveDTOs.get(position).getChatBacks().get(i));
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final ChatBack chatBack = (ChatBack) textView.getTag();
							//如果是pdf
							if (chatBack.getType() == 0) {
								final String url = chatBack.getUrl();
								// The file name is the last path segment, e.g. "docs/guide/a.pdf"
								// gives "a.pdf", and that name is both the cache key and the saved
								// file name.
								String[] urlName = url.split("/");
								final String name = urlName[urlName.length - 1];
								if (FileUtliClass.fileIsExists(name)) { //存在可以直接打开
									Intent intent = new Intent(activity, PDFViewActivity.class);
									intent.putExtra("fileName", FileUtliClass.ALBUM_PATH + name);
									activity.startActivity(intent);
								} else { //不存在就先下载
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Download code 1 makes the handler open the saved
											// file in the in-app PDF viewer once it is written.
											download("http://app.example:8080/system/" + url, name, 1);
										}
									}).start();
								}
							} 
							//如果是word
							else if (chatBack.getType() == 1) {
								final String url = chatBack.getUrl();
								String[] urlName = url.split("/");
								final String name = urlName[urlName.length - 1];
								if (FileUtliClass.fileIsExists(name)) { //存在可以直接打开
									// For an existing file the intent is built and started
									// directly on the click thread; ActivityNotFoundException
									// means no installed app handles the type.
									Intent intent = getWordFileIntent(FileUtliClass.ALBUM_PATH + name);
									try {
										activity.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(activity, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
									}
								} else { //不存在就先下载
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Download code 2 makes the handler hand the file to
											// an external app through getWordFileIntent.
											download("http://app.example:8080/system/" + url, name, 2);
										}
									}).start();
								}
							} 
							//如果是网页
							else if (chatBack.getType() == 2) {
								Intent intent = new Intent();        
								intent.setAction(Intent.ACTION_VIEW);    
								Uri content_url = Uri.parse(chatBack.getUrl());   
								intent.setData(content_url);  
								activity.startActivity(intent);
							} 
							//如果是文章
							else if (chatBack.getType() == 3) {
								Intent intent = new Intent(activity, ImageTextActivity.class);
								intent.putExtra("id", chatBack.getId());
								activity.startActivity(intent);
							} 
							//如果是板块跳转
							else if (chatBack.getType() == 10) {
								Intent intent = new Intent(activity, FirstMenuActivity.class);
								// Only these five page names set organId; any other name starts
								// the menu screen with just the url extra.
								if (chatBack.getUrl().equals("post.aspx")) {
									intent.putExtra("organId", 2);
								} else if (chatBack.getUrl().equals("archivesWebserver.aspx")) {
									intent.putExtra("organId", 0);
								} else if (chatBack.getUrl().equals("hospital.aspx")) {
									intent.putExtra("organId", 1);
								} else if (chatBack.getUrl().equals("onlineRegistr.aspx")) {
									intent.putExtra("organId", 3);
								} else if (chatBack.getUrl().equals("complaint.aspx")) {
									intent.putExtra("organId", 4);
								}
								intent.putExtra("url", chatBack.getUrl());
								activity.startActivity(intent);
							}
						}
					});
					linearLayout.addView(textView);
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the adapter; what equals the download state (1 PDF viewer, 2 external app) or 3 for failure,
	 * and obj is the bare file name.
	 */
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(activity, PDFViewActivity.class);
				intent.putExtra("fileName", FileUtliClass.ALBUM_PATH + msg.obj);
				activity.startActivity(intent);
				break;

			case 2:
				Intent intentWord = getWordFileIntent(FileUtliClass.ALBUM_PATH + msg.obj);
				try {
					activity.startActivity(intentWord);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case 3:
				Toast.makeText(activity, "请开启存储权限或文件不存在", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	/**
	 * 在子线程中去下载文件，name为保存的文件名，state为1时用PDF打开，为2时用Word打开
	 */
	private void download(String downUrl, String name, int state) {
		// Runs on a background thread and reports only through the handler, never touching views
		// itself.
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			URL url = new URL(downUrl);
			URLConnection conn = url.openConnection();
			
			inputStream = conn.getInputStream();
			// The content length is only logged; the copy loop reads until end of stream whatever
			// the server reports.
			int contentLength = conn.getContentLength();
			Log.e("ContentValues", "contentLength = " + contentLength);
			
			File dir = new File(FileUtliClass.ALBUM_PATH);
			if (!dir.exists()) { //文件夹先得创建才能创建文件
				dir.mkdirs();
			}
			String filePath = FileUtliClass.ALBUM_PATH + name;
			File file = new File(filePath);
			// If another tap already saved the file, no bytes are copied and the handler opens it
			// immediately with the requested state.
			if (!file.exists()) {
				byte[] buffer = new byte[1024];
				outputStream = new FileOutputStream(filePath);
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				Log.e("ContentValues", "download-finish");
			} else {
				// Returning early skips the state dispatch below, so the file is opened only once.
				handler.obtainMessage(state, name).sendToTarget();
				return;
			}
			
			if (state == 1) {
				handler.obtainMessage(1, name).sendToTarget();
			} else if (state == 2) {
				handler.obtainMessage(2, name).sendToTarget();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A non-null output stream means the file was already created, so a failure mid-copy
			// deletes the partial file, letting a later tap download it again rather than open a
			// truncated copy.
			if (outputStream != null) { //下载中断，删掉不完整的文件
				new File(FileUtliClass.ALBUM_PATH + name).delete();
			}
			// Any failure, including a bad URL or no storage access, ends in the single what=3
			// toast.
			handler.sendEmptyMessage(3);
		} finally {
			try {
				if (outputStream != null) outputStream.close();
				if (inputStream != null) inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	// Android获取一个用于打开Word文件的intent
	public Intent getWordFileIntent(String filePath) {
		String extension = "";
		String[] parts = filePath.split("\\.");
		extension = parts[parts.length - 1];
		Uri uri;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// From Android N on, file URIs cannot be shared with other apps, so a FileProvider content
		// URI is used together with a read grant for the receiving app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(activity,
					"com.norralio.wisemansociety.fileProvider", new File(filePath));
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			uri = Uri.fromFile(new File(filePath));
		}
		if (extension.equals("doc") || extension.equals("docx")) {
			intent.setDataAndType(uri, "application/msword");
		} else if (extension.equals("pdf")) {
			intent.setDataAndType(uri, "application/pdf");
		} else if (extension.equals("xls") || extension.equals("xlsx")) {
			intent.setDataAndType(uri, "application/vnd.ms-excel");
		} else if (extension.equals("ppt") || extension.equals("pps")
				|| extension.equals("pptx") || extension.equals("ppsx")) {
			intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
		} else if (extension.equals("txt")) {
			intent.setDataAndType(uri, "text/plain");
		}
		return intent;
	}
}

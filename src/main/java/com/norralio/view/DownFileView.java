/*
 * A list row for one attached file that shows its title and one button which either downloads the
 * file into a local folder or opens the copy already saved there. The button's own text is the
 * state: it decides what a click does, and only the main-thread handler changes it after a
 * download. A click on download starts a worker thread that runs down_file, which streams the URL
 * into the file. The worker posts codes to the handler: 0 at start, 1 after each chunk, 2 when
 * finished, -1 on failure. The handler turns them into a progress percentage and button changes,
 * reading the byte counts that the worker writes into the shared fields.
 */
package com.norralio.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.common.UrlCommon;
import com.norralio.info.TFileLink;
import com.norralio.util.FileUtliClass;
import com.norralio.util.SharedPreferenceUtil;
import com.norralio.wisemansociety.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class DownFileView extends LinearLayout {

	private TextView open_down,share,name; 
	private RoundProgressBar bar;
	private View view;
	private TFileLink enclosure;
	private String downURL;
	private String fileName;
	/**
	 * Static, so every instance shares the context passed to the most recent constructor;
	 * getWordFileIntent depends on it having been set.
	 */
	private static Context cont;
	/**
	 * Only the value 1 makes a download click record the attachment in the saved list.
	 */
	private int type;
	/**
	 * Set from the response's content length; down_file throws before any progress message when it
	 * is not positive, so the handler never divides by zero.
	 */
	private int fileSize;
	private int downLoadFileSize;
	/**
	 * Created with the no-argument constructor, so messages run on the thread that builds the
	 * view; the worker only touches the UI through it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {

			if(!Thread.currentThread().isInterrupted()){
				switch (msg.what) {
				case 0:
					bar.setProgress(0);
					// The long cast keeps downloaded*100 from overflowing int for files above
					// about 21 MB; e.g. 512 of 2048 bytes gives 51200/2048 = 25.
					int m = (int) ((long) downLoadFileSize * 100 / fileSize);
					bar.setProgress(m);
					break;
					
				case 1:
					int m2 = (int) ((long) downLoadFileSize * 100 / fileSize);
					bar.setProgress(m2);           

					break;

				case 2:
					// Finished: the bar is hidden and the button now reads open, so the next click
					// opens the file instead of downloading again.
					bar.setVisibility(View.GONE);
					open_down.setVisibility(View.VISIBLE);
					open_down.setText("打 开");
					

					break;
				// Expects the text under the "error" key in the message data; the download button comes back.
				case -1:
					// 错误提示
					String error = msg.getData().getString("error");
					Toast.makeText(cont, error, Toast.LENGTH_SHORT).show();
					bar.setVisibility(View.GONE);
					open_down.setVisibility(View.VISIBLE);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
	public DownFileView(Context context) {
		super(context);
	}
	
	public DownFileView(Context context,TFileLink enclosure,int type) {
		super(context);
		this.enclosure=enclosure;
		this.cont=context;
		this.type=type;
		initView(context);
	}
	
 private void initView(final Context context) {
	 view = View.inflate(context, R.layout.enclosure_item, this);
	 open_down=(TextView) view.findViewById(R.id.open_down);
	 share=(TextView) view.findViewById(R.id.share);
	 name=(TextView) view.findViewById(R.id.name);
	 name.setText(enclosure.getTitle());
	 // Only the first entry of the attachment's file list is used.
	 downURL="http://files.example:8080/system/"+enclosure.getFileList().get(0).getFileUrl();
	 String[] split = downURL.split("/");
	 // The local name is the last path segment, e.g. a URL ending in "/docs/a.pdf" gives "a.pdf",
	 // so two attachments with the same last segment share one local file.
	 fileName=split[split.length-1];
	// Whether a local copy already exists decides the starting label, which in turn decides what
	// the first click does.
	if(FileUtliClass.fileIsExists(fileName)){
		open_down.setText("打 开");
	}else{
		open_down.setText("下 载");
	}
	
	
	  bar=(RoundProgressBar)view.findViewById(R.id.progress_bar);
	  
	  open_down.setOnClickListener(new OnClickListener() {
		
		  private List<TFileLink> down_list;

		@Override
		public void onClick(View v) {
			// Compares against the exact labels, including the inner space, so any change to the
			// label text must be made in both places.
			if(open_down.getText().toString().equals("打 开")){
				 Intent intent = getWordFileIntent(FileUtliClass.ALBUM_PATH+fileName);
				 try {
					 context.startActivity(intent);
				 } catch (ActivityNotFoundException e) {
					 Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
				 }
			}
			else if(open_down.getText().toString().equals("下 载")){
				if(type==1){
				// The saved list is reloaded on each click so changes from other rows are kept; a
				// matching-title entry is removed before this attachment is appended at the end.
				down_list=(List<TFileLink>) SharedPreferenceUtil.getList(cont, UrlCommon.down, UrlCommon.down);
				if(down_list==null){
					down_list=new ArrayList<TFileLink>();
					down_list.add(enclosure);
				}else{
					for (int i = 0; i < down_list.size(); i++) {
						if(enclosure.getTitle().equals(down_list.get(i).getTitle())){
							down_list.remove(i);
						}
					}
					down_list.add(enclosure);
				}
				SharedPreferenceUtil.putList(cont, UrlCommon.down, UrlCommon.down, down_list);
				}
				// INVISIBLE rather than GONE keeps the button's layout space while the bar is
				// shown; the handler restores it on success or failure.
				open_down.setVisibility(View.INVISIBLE);
				bar.setVisibility(View.VISIBLE);
				new Thread(){   
					public void run() {
						try {
							down_file();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
							// Removing the partial file stops the existence check in initView from
							// later offering to open an incomplete download.
							new File(FileUtliClass.ALBUM_PATH+fileName).delete(); // 下载中断，删掉不完整的文件
							Message msg = handler.obtainMessage(-1);
							msg.getData().putString("error", "下载失败");
							handler.sendMessage(msg);
						}
					}
				}.start();
			}
		}
	});
	
	
}
 /**
  * The extension is the text after the last dot, e.g. "report.v2.pdf" gives "pdf"; matching is
  * case-sensitive, and an extension outside the listed ones leaves the intent with no data or
  * type.
  */
 public static Intent getWordFileIntent( String path ){
	    String[] parts= path.split("\\.");
        String type=parts[parts.length-1];
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        	 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	 intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
             uri = FileProvider.getUriForFile(cont, "com.norralio.wisemansociety.fileProvider",
                     new File(path));
        }else{
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	uri = Uri.fromFile(new File(path)); 	
        }
        //设置intent的数据和类型属性
        if (type.equals("doc") || type.equals("docx")) {
               intent.setDataAndType(uri, "application/msword");
        } else if (type.equals("pdf")) {
               intent.setDataAndType(uri, "application/pdf");
        } else if (type.equals("xls") || type.equals("xlsx")) {
               intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (type.equals("ppt")||type.equals("pps")||type.equals("pptx")||type.equals("ppsx")) {
              intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        }
        else if(type.equals("txt")){
              intent.setDataAndType(uri, "text/plain");
        }
	return intent;
}
 
 
 /**
  * Runs on the worker thread; any exception thrown here reaches the thread's catch blocks, which
  * handle reporting.
  */
 public void down_file() throws IOException {
	 int bytesum = 0;
	 int byteread = 0;
	 URL url = new URL(downURL);
	 URLConnection conn = url.openConnection();
	 conn.connect();
	 InputStream inStream = conn.getInputStream();
	 FileOutputStream fs = null;
	 try {
	 fileSize=conn.getContentLength();
	 if (fileSize <= 0) throw new RuntimeException("无法获知文件大小 ");
	 if (inStream == null) throw new RuntimeException("stream is null");
     File dir = new File(FileUtliClass.ALBUM_PATH);
     File file = new File(FileUtliClass.ALBUM_PATH+fileName);
     if (!dir.exists()) {
           dir.mkdirs();
          }
          
          if (!file.exists()) {
              file.createNewFile();
             }
     // Opening the stream without append truncates any existing file of the same name before
     // writing.
     fs = new FileOutputStream(FileUtliClass.ALBUM_PATH+fileName);
		 byte[] buffer = new byte[1024];
		 downLoadFileSize=0;
		 sendMsg(0);
		 while ( (byteread = inStream.read(buffer)) != -1) {
			 bytesum += byteread;
			 fs.write(buffer, 0, byteread);
			 downLoadFileSize=bytesum;
			 sendMsg(1);
			 // Stops once the declared length is reached even if the stream has more data.
			 if (downLoadFileSize >= fileSize) break;
		 }
	 sendMsg(2);
	 } finally {
	 try {
	 //关闭流
	 if (fs != null) fs.close();
	 inStream.close();
	 } catch (Exception ex) {
	 Log.e("tag", "error: " + ex.getMessage(), ex);
	 }
	 }
	
 }
 
 /**
  * Messages carry only the code; the counts they report are read from the fields at handling time,
  * so a percentage may already include later chunks.
  */
 private void sendMsg(int what) {
	 Message msg = new Message();
	 msg.what = what;
	 handler.sendMessage(msg);
 }
}

/*
 * Backs a list in which each row shows a file name, a play icon and a "more" area, and reports
 * taps to a Playinterface. playingPosition is static and shared by every instance. Tapping a row's
 * icon toggles it between that row and -1, passes both values to audiosong and rebinds, so only
 * the playing row shows as selected. Tapping "more" passes the row's path to moredata. saveas
 * registers an audio file in MediaStore with the given flags and makes it the default sound for
 * the type chosen by key.
 */
package com.lordario.punjabicallertunemaker;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class NOTEPAD_GalleryAdapter extends BaseAdapter{

	private Context mContext;
	LayoutInflater inflater = null;
	/**
	 * getCount and the shown names both come from title.
	 */
	private ArrayList<File> title;
	private ArrayList<String> image,total;
	/**
	 * -1 means no row is playing. It is static, so it survives rebinding and is shared across
	 * instances.
	 */
	public static int playingPosition=-1;
	Playinterface pif;
	/**
	 * Static and reassigned on each getView, so it ends up pointing at the icon of the last row
	 * bound.
	 */
	public static ImageView plays;
	ImageView mora;
	RelativeLayout im_more;

	public NOTEPAD_GalleryAdapter(Context c,ArrayList<File> mytitle ,ArrayList<String> total,Playinterface pif) {
		mContext = c;
		title=mytitle;
		this.total=total;
		this.pif=pif;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Rows over bare names, such as the asset names under songs/: each row shows its name and
	 * hands it back unchanged through moredata.
	 */
	public NOTEPAD_GalleryAdapter(Context c,ArrayList<String> names,Playinterface pif) {
		// The fresh list is passed in and then filled, so title and total end up holding the same
		// names in the same order.
		this(c,new ArrayList<File>(),names,pif);
		for (String name : names)
			title.add(new File(name));
	}

	public int getCount() {
		return title.size();
	}

	/**
	 * Returns the position itself, not the file.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			// A new row is inflated only when there is no view to reuse, with no parent attached.
			vi = inflater.inflate(R.layout.notepad_list_text_image, null);
		}
		TextView t = (TextView) vi.findViewById(R.id.text);
		TextView tt = (TextView) vi.findViewById(R.id.text2);
		TextView ttt = (TextView) vi.findViewById(R.id.text3);
		plays=(ImageView) vi.findViewById(R.id.imglayi);
		mora=(ImageView) vi.findViewById(R.id.mora);
		im_more=(RelativeLayout)vi.findViewById(R.id.imgmore);
		RelativeLayout item = (RelativeLayout) vi.findViewById(R.id.item);

		// Sizes scale from a 1080x1920 reference, multiplying before the integer division. On a
		// 720x1280 screen the row is 720*1040/1080 = 693 px wide and 1280*160/1920 = 106 px tall.
		RelativeLayout.LayoutParams itemParams=new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels*1040/1080,mContext.getResources().getDisplayMetrics().heightPixels*160/1920);
		// The top margin scales with height as 7/1920 of it, while the bottom margin is a fixed 10
		// px.
		itemParams.setMargins(0, mContext.getResources().getDisplayMetrics().heightPixels*7/1920, 0,10);
		item.setLayoutParams(itemParams);
		t.setText(title.get(position).getName());
		// Both icons share this single params object, each 138/1080 of the width and 138/1920 of
		// the height.
		RelativeLayout.LayoutParams iconParams=new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels*138/1080,mContext.getResources().getDisplayMetrics().heightPixels*138/1920);
		plays.setLayoutParams(iconParams);
		mora.setLayoutParams(iconParams);

		if(playingPosition==position){
			plays.setSelected(true);

		}else{

			plays.setSelected(false);
		}

		// Toggle the playing item: tapping the current one stops it
		plays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(position==playingPosition)
				playingPosition=-1;
				else
					playingPosition=position;
				
				// The callee gets the tapped row and the new playingPosition; -1 means playback was
				// toggled off.
				pif.audiosong(position,playingPosition);

				// Rebinding makes only row playingPosition show as selected.
				notifyDataSetChanged();
			}
			});
		
		im_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				// The path comes from the row's File, captured by position when the row was bound.
				pif.moredata(title.get(position).getPath());
			}
			});
			
		return vi;
	}
	/**
	 * The r, n and a flags set the MediaStore columns independently of key. key 1 makes the file
	 * the default ringtone, key 2 the notification sound, and any other value the alarm.
	 */
	public void saveas(String path,boolean r,boolean n,boolean a,int key)
	  {
		  File fi=new File(path);         	
          ContentValues values=new ContentValues();
          /*
          This method sets values for the ringtone 
          */
          values.put(MediaStore.MediaColumns.DATA, fi.getAbsolutePath());
          Util.putTuneDetails(mContext, fi, values);
          values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
          values.put(MediaStore.Audio.Media.IS_RINGTONE,r);
 		  values.put(MediaStore.Audio.Media.IS_NOTIFICATION, n);
 		  values.put(MediaStore.Audio.Media.IS_ALARM, a);
 		  values.put(MediaStore.Audio.Media.IS_MUSIC, false);
 		Log.i("TAG","the absolute path of the file is :"+fi.getAbsolutePath() );
		Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(fi.getAbsolutePath());
		// Deleting any row with the same DATA before inserting keeps a single MediaStore row per
		// path.
		mContext.getContentResolver().delete(contentUri,MediaStore.MediaColumns.DATA + "=\"" +fi.getAbsolutePath()+ "\"",null);
		Uri uri =mContext.getContentResolver().insert(contentUri,values);
		System.out.println("uri=="+contentUri);
		Log.i("TAG","the ringtone uri is :"+uri);
		if(key==1)
	     RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, uri);
		else if(key==2)
		     RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION, uri);
		else
		     RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALARM, uri);
	  }

	public String getduration(String fn) {
		return "2152156";
	}

}

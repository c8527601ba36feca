/*
 * Lists the audio files bundled in the "songs" asset folder, plays them one at a time through a
 * single MediaPlayer, and offers per-song actions: set the song as the system ringtone,
 * notification or alarm tone, set it as one contact's ringtone, or share it. The adapter built in
 * onResume calls back into audiosong to play or pause and into moredata to open the action dialog.
 * Opening that dialog copies the asset into a dot-prefixed folder under external storage. saveas,
 * the contact-pick result and sharing all read the copy at that path. The song chosen for a
 * contact is carried across the asynchronous contact picker in the myPath field.
 */
package com.lordario.punjabicallertunemaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class Create extends Fragment {

	/**
	 * Static, so every instance shares it; a new adapter replaces it on each onResume.
	 */
	public static NOTEPAD_GalleryAdapter adapter;
	ListView listView;
	Context cn;
	 /**
	  * Set to 1 when a song is started and to 0 when it is paused; nothing in this class reads it.
	  */
	 static int playState = 0;
	/**
	 * The one player for this screen. onResume releases and replaces it, and stopPlaying sets it
	 * to null, so code that uses it must check for null or create a new one.
	 */
	MediaPlayer player;
	AssetManager assetFiles;
	/**
	 * in and out are reused for each copy made when the dialog opens; copyAssetFiles closes both
	 * once a copy finishes.
	 */
	InputStream in = null; // Create Input Stream
	OutputStream out = null; // Create Output Stream
	/**
	 * Request code that onActivityResult matches to recognise the contact picker's reply.
	 */
	public final int PICK_CONTACT = 2015;
	/**
	 * File name of the song waiting for a contact, written before the picker opens and read when
	 * its result arrives.
	 */
	String myPath;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.create, container, false);
		listView  =(ListView) v.findViewById(R.id.list);
		// The activity is kept here because onResume, which runs after onCreateView, uses it for
		// assets and the adapter.
		cn = getActivity(); 
        return v;
		}
	
	/**
	 * Registers the copied song in MediaStore with the given flags, then makes it the default tone
	 * chosen by key: 1 gives ringtone, 2 gives notification, and any other value gives alarm (key
	 * 3 reaches TYPE_ALARM).
	 */
	public void saveas(String Song,boolean isring,boolean isnoti,boolean isalarm,int key){
		//Save As
			
	            File file = new File(Environment.getExternalStorageDirectory()+"/."+getResources().getString(R.string.app_name) + "/"+Song);

	            ContentValues values = new ContentValues();

	            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
	            // Util.putTuneDetails may add its own columns, but any column it sets that is also
	            // set below is overwritten by the later put.
	            Util.putTuneDetails(getActivity(), file, values);
	            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
	            values.put(MediaStore.Audio.Media.IS_RINGTONE, isring);
	            values.put(MediaStore.Audio.Media.IS_NOTIFICATION,isnoti);
	            values.put(MediaStore.Audio.Media.IS_ALARM,isalarm);
	            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

	            //Insert it into the database
	                
	                Log.i("TAG","the absolute path of the file is :"+file.getAbsolutePath());
		    	    // Picks the MediaStore table for the volume that holds this path.
		    	    Uri contentUri =MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

	            // Removes any row already registered for this path, so saving the same song again
	            // does not leave duplicate entries; the path is quoted directly inside the
	            // selection.
	            getActivity().getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
	            Uri newUri =getActivity().getContentResolver().insert(contentUri, values);

	            System.out.println("uri=="+contentUri);


	            Log.i("TAG","the ringtone uri is :"+newUri);

	            if (key==1) {
		            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);

		            Toast.makeText(getActivity(), "Set Ringtone Successfully", Toast.LENGTH_SHORT).show();		            
				}else if(key==2){
					 RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION, newUri);

			            Toast.makeText(getActivity(), "Set Notification Tone Successfully", Toast.LENGTH_SHORT).show();		            
				}else{
					 RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM, newUri);

			            Toast.makeText(getActivity(), "Set Alarm tone Successfully", Toast.LENGTH_SHORT).show();		            
				}

		}

	
	/**
	 * Remembers the song and opens the phone-number picker; the answer arrives in onActivityResult
	 * under PICK_CONTACT.
	 */
	private void chooseContactForRingtone(String Song) {
		myPath=Song;	
		Intent intent = new Intent(Intent.ACTION_PICK, 
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		startActivityForResult(intent, PICK_CONTACT);
		}

	/**
	 * Activity Result Method
	 */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Only PICK_CONTACT with RESULT_OK is handled; other request codes and cancelled picks do
		// nothing.
		switch (reqCode) 
		{
        case (PICK_CONTACT):   
        	if (resultCode == Activity.RESULT_OK) 
        	{
        		String  phoneNo = null ;
        		Uri contactData = data.getData();
        		Cursor c =  getActivity().getContentResolver().query(contactData, null, null, null, null);
        		// If the returned cursor has no row, phoneNo stays null and is still used in the
        		// lookup below.
        		if (c.moveToFirst()) 
        		{
        			int phoneIndex =c.getColumnIndex(CommonDataKinds.Phone.NUMBER);

        			phoneNo = c.getString(phoneIndex);
        			Log.e("conta", phoneNo);

        		}
        		c.close();
    				ContentValues values = new ContentValues();
    				ContentResolver cr = getActivity().getContentResolver();
    				// Rebuilt from myPath, so the song must already have been copied when the
    				// dialog opened.
    				File songFile =new File(Environment.getExternalStorageDirectory()+"/."+getResources().getString(R.string.app_name) + "/"+myPath);
    				if (songFile.exists()) {
    					           Uri uri =MediaStore.Audio.Media.getContentUriForPath(songFile.getAbsolutePath());
    					           // The old MediaStore row for the path is removed before a fresh
    					           // one is inserted.
    					           cr.delete(uri, MediaStore.MediaColumns.DATA + "=\"" + songFile.getAbsolutePath() + "\"", null);
    							// Finds the contact that owns the picked number through the
    							// PhoneLookup filter, returning its id and lookup key.
    							Uri phoneLookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
    							phoneNo);
    							String[] projection = new String[] {
    							PhoneLookup._ID, PhoneLookup.LOOKUP_KEY };
    							Cursor crsr = getActivity().getContentResolver().query(phoneLookupUri, projection,
    							null, null, null);
    							if (crsr != null && crsr.moveToFirst()) {
    							long contactId = crsr.getLong(0);
    							String lookupKey = crsr.getString(1);
    							// A lookup URI built from the id and the lookup key identifies the
    							// contact row that the update below targets.
    							Uri contactUri = Contacts.getLookupUri(contactId, lookupKey);
    							           values.put(MediaStore.MediaColumns.DATA, songFile.getAbsolutePath());
    							           values.put(MediaStore.MediaColumns.TITLE, "Beautiful");
    							           values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
    							           values.put(MediaStore.Audio.Media.IS_RINGTONE, true);    					       
    							           // uri is reused to hold the newly inserted row; null
    							           // skips the contact update.
    							           uri = cr.insert(uri, values);
    							           if (uri != null) {
    							String uriString = uri.toString();
    							// The contact's CUSTOM_RINGTONE holds the string form of the
    							// MediaStore URI just inserted, not the file path; it is all the
    							// contact update gets.
    							values.clear();
    							values.put(Contacts.CUSTOM_RINGTONE, uriString);
    							Log.e("Uri String for " + Contacts.CONTENT_URI, uriString);
    							// The number of contact rows updated is shown in the toast.
    							long updated = cr.update(contactUri, values, null, null);
    							Toast.makeText(getActivity(), "Updated : " + updated, Toast.LENGTH_LONG).show();
    							}
    							}
    							if (crsr != null)
    								crsr.close();
    				}else {
    					      // Shown when the copy at the rebuilt path is absent.
    					      Toast.makeText(getActivity(), "File does not exist", Toast.LENGTH_LONG).show();
    				}  
 			}
        }; 
       
	}
/**
 * Copies in 1024-byte chunks until read returns -1; a 2500-byte asset takes reads of 1024, 1024
 * and 452. Exceptions are printed and swallowed, so callers cannot tell a failed copy.
 */
private static void copyAssetFiles(InputStream in, OutputStream out) {
		try {
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
	}
	/**
	 * The leading dot in the folder name hides it from ordinary file listings. mkdirs also creates
	 * missing parents, and exceptions are swallowed, so the returned File may not exist on disk.
	 */
	public static File create_appfolder(Context context) {
		File folder = null;
		try {
			folder = new File(Environment.getExternalStorageDirectory().toString() + "/." + getAppName(context));
			if (!folder.exists())
				folder.mkdirs();

		} catch (Exception e) {
		}
		return folder;
	}
	  /**
	   * Returns the label the package manager holds for this package, or "Unknown" if the package
	   * is not found.
	   */
	  public static String getAppName(Context context) {
	        PackageManager packageManager = context.getPackageManager();
	        ApplicationInfo applicationInfo = null;
	        try {
	             applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
	        } catch (final PackageManager.NameNotFoundException e) {
	        }
	        return (String)(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) :"Unknown");
	    }
	@Override
		public void onPause() {
		super.onPause();
		// Only a playing player is stopped and released; a paused one stays until onResume
		// releases it.
		if(player!=null){
			if (player.isPlaying()) {
				stopPlaying();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Makes sure the external folder exists before any dialog copies a song into it.
		create_appfolder(getActivity());
		// A player that was paused or idle when the screen was left is released here.
		if (player != null)
			player.release();
		// Each resume starts with a new, idle player.
		player = new MediaPlayer();
		assetFiles = cn.getAssets();
		 adapter=new NOTEPAD_GalleryAdapter(cn, getAssetFolderFiles(getActivity(), "songs"), new Playinterface() {
			@Override
			public void audiosong(int p, int playingPosition) {
		    	// Records the tapped position, which is then used to pick the asset to play.
		    	Util.CURRENT_p=p;				
						// A playingPosition of -1 means pause; any other value stops and releases the
						// current player and starts the song at position p from the start.
						if (playingPosition == -1) {
							// Pause branch: the player stays alive so it can be released or
							// replaced later.
							if (player != null)
								player.pause();
							if (player.isPlaying()) {
								if (player != null)
									player.pause();
							}
							playState = 0;
						} else {
							// Releases the previous player before a new one is created for the
							// chosen song.
							stopPlaying();
							try{
							player = new MediaPlayer();
							     // The folder is listed again and indexed by CURRENT_p, so this
							     // list's order must match the list the adapter was given. openFd
							     // needs the asset to be stored uncompressed in the package.
							     AssetFileDescriptor afd= getActivity().getAssets().openFd("songs/"+getAssetFolderFiles(getActivity(), "songs").get(Util.CURRENT_p));
								player.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
								  afd.close();
								// prepare blocks until the data source is ready, so start can
								// follow at once.
								player.prepare();
								player.start();
								getAudioSessionId();
							}catch (Exception ex) {
								ex.printStackTrace();
							}
							playState = 1;
						}
					
			}
			
			@Override
			public void moredata(final String fileName) {
				
				final Dialog dialog=new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setContentView(R.layout.sivraman_confirmation3);
				
				RelativeLayout rings=(RelativeLayout) dialog.findViewById(R.id.rings);
				RelativeLayout notis=(RelativeLayout) dialog.findViewById(R.id.notis);
				RelativeLayout alarms=(RelativeLayout) dialog.findViewById(R.id.alarms);
				RelativeLayout contacts=(RelativeLayout) dialog.findViewById(R.id.contacts);
				RelativeLayout shares=(RelativeLayout) dialog.findViewById(R.id.shares);
				LinearLayout pops=(LinearLayout) dialog.findViewById(R.id.pops);
				ImageView ricon=(ImageView)dialog.findViewById(R.id.ricon);
				ImageView nicon=(ImageView)dialog.findViewById(R.id.nicon);
				ImageView aicon=(ImageView)dialog.findViewById(R.id.aicon);
				ImageView cicon=(ImageView)dialog.findViewById(R.id.cicon);
				ImageView sicon=(ImageView)dialog.findViewById(R.id.sicon);
				
				// Scaled from a 1080x1920 design with integer division: on a 720x1280 screen,
				// 720*850/1080 = 566 and 1280*1152/1920 = 768.
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*850/1080,getResources().getDisplayMetrics().heightPixels*1152/1920);
				pops.setLayoutParams(params);
				
				     // One params object sizes all five icons; on 720x1280 each is 86x86 px.
				     params=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*130/1080,getResources().getDisplayMetrics().heightPixels*130/1920);
					ricon.setLayoutParams(params);
					nicon.setLayoutParams(params);
					aicon.setLayoutParams(params);
					cicon.setLayoutParams(params);
					sicon.setLayoutParams(params);
				
		// The copy runs each time the dialog opens and overwrites any earlier copy with the same
		// name.
		try {
			 in = assetFiles.open("songs/"+fileName); // Songs file
				 out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/."+getResources().getString(R.string.app_name) + "/"+fileName); // Songs folder
					copyAssetFiles(in, out);
		} catch (IOException e) {e.printStackTrace();}
		
				 rings.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The flags and key match: ringtone only, with key 1.
						saveas(fileName, true, false, false,1);
						dialog.dismiss();
					}
				});
				 notis.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							saveas(fileName, false, true, false,2);
							dialog.dismiss();
						}
					});
				 alarms.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							saveas(fileName, false, false, true,3);
							dialog.dismiss();
						}
					});
				 contacts.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							// The dialog closes before the contact picker is launched.
							dialog.dismiss();
							chooseContactForRingtone(fileName);
							
						}
					});
				 shares.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						final String mPATH = "file://" + Environment.getExternalStorageDirectory() + "/."
								+ getResources().getString(R.string.app_name) + "/"+fileName;
						Log.e("filepaths", mPATH);
						Handler h = new Handler();
						// The chooser opens 1000 ms later through a Handler on the current
						// thread's looper.
						h.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								final Intent sharingIntent = new Intent(Intent.ACTION_SEND);							
								 sharingIntent.setType("audio/*");
								 sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(mPATH));
								  startActivity(Intent.createChooser(sharingIntent, "Share Sound File"));
							}
						}, 1000);
					}
				});
				 dialog.show();
			}
			
		});
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * Get Audio Session ID
	 */
	public int getAudioSessionId() {
		// -1 is returned when no player exists, for example after stopPlaying.
		if (player == null) {
			return -1;
		} else {
			return player.getAudioSessionId();
		}
	}
	/**
	 * A stopped and released player cannot be reused, so the field is nulled and audiosong creates
	 * a new one.
	 */
	public void stopPlaying() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// As in onPause, only a player that is still playing is stopped here.
		if(player!=null){
			if (player.isPlaying()) {
				stopPlaying();
			}
		}
	}
	
/**
 * Returns the asset file names relative to the folder, so callers add "songs/"; the list is
 * mutable, and it is null if listing throws.
 */
public ArrayList<String> getAssetFolderFiles(Context c, String name){
 	
 	ArrayList<String> items = null;
 	
 	try {
 		   items = new ArrayList<>(Arrays.asList(c.getAssets().list(name)));
 		     
 		   
 	} catch (Exception e) {}
 	
 	return items;
 	
 }


}

/*
 * Lists the audio files in a hidden ringtones folder on external storage and, when a row is
 * tapped, opens a dialog with five actions for that file: delete, share, set as default ringtone,
 * assign to a contact, or edit. Fields carry state between callbacks. ringno keeps the tapped row
 * so the dialog's handler can rebuild path from myList, and myPath keeps the chosen file across
 * the contact picker until onActivityResult runs. Setting the default ringtone goes through
 * saveas, which replaces the file's MediaStore row and points the system default at the new row.
 * Assigning a contact looks up the picked number, inserts an audio row and writes that row's Uri
 * into the contact's CUSTOM_RINGTONE.
 */
package com.lordario.punjabicallertunemaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCreationAct extends Fragment {

    /**
     * Request code that chooseContactForRingtone passes to startActivityForResult and that
     * onActivityResult matches against.
     */
    public final int PICK_CONTACT = 2015;
    private static final int REQUEST_CODE_CHOOSE_CONTACT = 2;

    Context cn;
    File file;
    String path;
    private boolean mWasGetContentIntent;
    /**
     * Static, so every instance shares it. It is set on each row tap and read in the dialog's
     * handler to pick the file name out of myList.
     */
    public static int ringno;
    public static String namo, entername;
    /**
     * Holds the file names in listFiles order, so a list position indexes straight into it.
     */
    private List<String> myList;
    File filex;
    /**
     * The file chosen for contact assignment. It is set before the picker opens and read when the
     * result arrives in a later callback.
     */
    String myPath;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_tunecutter, container, false);
        cn = getActivity();

        ListView lv = (ListView) v.findViewById(R.id.list);

        myList = new ArrayList<String>();

        final File directory = Environment.getExternalStorageDirectory();
        // The folder name starts with a dot. For an app name X this gives <external
        // storage>/.X/ringtones, and mkdirs also creates any missing parents.
        file = new File(directory +"/."+ getResources().getString(R.string.app_name) + "/ringtones");
        if (!file.exists())
            file.mkdirs();

        final File[] list = file.listFiles();
        // On an empty folder, or one that can't be listed, only a toast is shown, and no adapter or
        // click listener is set.
        if (list == null || list.length == 0) {
            Toast.makeText(getActivity(), "files are not detected! ", Toast.LENGTH_SHORT).show();
        } else {
            // Row i shows list[i].getName(), so positions in the list view, in myList and in the
            // folder listing all match.
            for (int i = 0; i < list.length; i++) {
                myList.add(list[i].getName());
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_textview, myList);
            lv.setAdapter(arrayAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {



                    // The inner listener's position parameter shadows this one, so the row index
                    // is saved in ringno before the dialog opens.
                    ringno = position;
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_list);
                    ListView lp = (ListView) dialog.findViewById(R.id.list);
                    // Each label's index is the position tested below: 0 Delete, 1 Share, 2 Set as
                    // Ringtone, 3 Assign to contact, 4 Edit.
                    final String[] myDatas = {"Delete", "Share", "Set as Ringtone", "Assign to contact", "Edit"};
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.mytextview, myDatas);
                    lp.setAdapter(arrayAdapter);
                    lp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                            // The folder is rebuilt the same way as in onCreateView and created if
                            // it is absent.
                            final File dire = Environment.getExternalStorageDirectory();
                            File aFile = new File(dire +"/."+ getResources().getString(R.string.app_name) + "/ringtones");
                            if (!aFile.exists())
                                aFile.mkdir();

                            // The path is that of the name the tapped row shows.
                            path = new File(aFile, myList.get(ringno)).getAbsolutePath();

                            // After the delete, CutterpartActivity is started and the host
                            // activity is finished, so this list, which still holds the deleted
                            // name, is not shown again.
                            if (position == 0) {
                                File fn = new File(path);
                                fn.delete();

                                Intent in = new Intent(getActivity(), CutterpartActivity.class);
                                startActivity(in);
                                getActivity().finish();
                            }
                            if (position == 1) {

                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("audio/*");
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                                startActivity(Intent.createChooser(sharingIntent, "Share using"));

                            }
                            if (position == 2) {
                                // saveas takes no argument and reads the path field that was just
                                // set above.
                                saveas();

                            }
                            if (position == 3) {
                                // The result comes back through onActivityResult with
                                // PICK_CONTACT.
                                chooseContactForRingtone(path);


                            }
                            if (position == 4) {
                                // Uri.parse on a bare path gives a Uri with no scheme.
                                // setClassName then sends the intent to that exact component,
                                // whatever the action is.
                                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(path));
                                intent.putExtra("was_get_content_intent", mWasGetContentIntent);
                                intent.setClassName("com.lordario.punjabicallertunemaker", "com.example.ringtone2019.SongEditActivity");
                                startActivity(intent);

                            }
                            // The dialog is dismissed after any choice, even one that has already
                            // started another activity.
                            dialog.dismiss();
                        }
                    });
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    // The gravity is set on the window's attributes object before the dialog is
                    // shown.
                    wlp.gravity = Gravity.CENTER;
                    dialog.show();
                }
            });
        }
        return v;

    }
    /**
     * The path is kept in myPath because the picker's result arrives later. The picker is limited
     * to phone rows, so the returned Uri has a NUMBER column.
     */
    private void chooseContactForRingtone(String path) {
        myPath = path;
        Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT);
    }

    /**
     * Builds MediaStore values for the file at path, flags it as a ringtone only, deletes any
     * existing row with the same DATA, inserts a new row and makes that row's Uri the default
     * ringtone.
     */
    public void saveas() {
        File fi = new File(path);
        ContentValues values = new ContentValues();
        /*
           This method sets values for the ringtone
         */
        values.put(MediaStore.MediaColumns.DATA, fi.getAbsolutePath());
        // Adds the title (the file name), the size, and a duration read through a MediaPlayer.
        Util.putTuneDetails(getActivity(), fi, values);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        Log.i("TAG", "the absolute path of the file is :" + fi.getAbsolutePath());

        // getContentUriForPath picks the external or internal audio table, depending on whether
        // the path lies under external storage.
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(fi.getAbsolutePath());
        // Deleting first keeps one row per file path, so repeated use does not pile up duplicates.
        getActivity().getContentResolver().delete(contentUri,MediaStore.MediaColumns.DATA + "=\"" +fi.getAbsolutePath()+ "\"",null);

        Uri uri = getActivity().getContentResolver().insert(contentUri, values);
        System.out.println("uri==" + contentUri);
        Log.i("TAG", "the ringtone uri is :" + uri);

        // The Uri returned by insert becomes the system default for TYPE_RINGTONE.
        RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, uri);
    }

    /**
     * Acts only on RESULT_OK with PICK_CONTACT. It reads the number from the picked phone row and,
     * if the myPath file exists, finds the contact by that number, inserts an audio row and writes
     * that row's Uri into the contact's CUSTOM_RINGTONE. A toast reports how many rows were
     * updated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            String contact_number = null;

            switch (requestCode)
            {
                case PICK_CONTACT :

                    Uri uri = data.getData();
                    Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);

                    // If the cursor has no rows, contact_number stays null.
                    if (cursor.moveToFirst())
                    {
                        int numberIndex= cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        contact_number = cursor.getString(numberIndex);
                        Log.e("conta", contact_number);

                    }
                    cursor.close();

                    final ContentValues values = new ContentValues();
                    final ContentResolver resolver = getActivity().getContentResolver();

                    final File file = new File(myPath );

                    if(file.exists()) {

                        // Uses the same delete-then-insert step as saveas, so the file gets a
                        // fresh MediaStore row.
                        final Uri baseUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                        resolver.delete(baseUri,MediaStore.MediaColumns.DATA + "=\"" +file.getAbsolutePath()+ "\"",null);

                        final Uri contactUri;
                        // Appending the number to PhoneLookup's filter Uri matches contacts by
                        // phone number.
                        Uri phoneContactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, contact_number);

                        // Get the contact lookup Uri
                        final String[] PHONE_LOOKUP_PROJECTION = new String[] {
                                ContactsContract.PhoneLookup._ID,
                                ContactsContract.PhoneLookup.LOOKUP_KEY,
                        };

                        Cursor cu = getActivity().getContentResolver().query(phoneContactUri,PHONE_LOOKUP_PROJECTION, null, null, null);
                        if(cu != null && cu.moveToFirst())
                        {
                            // Indexes 0 and 1 follow the projection order: _ID, then LOOKUP_KEY.
                            long contactId  = cu.getLong(0);
                            String lookupKey = cu.getString(1);
                            // A lookup Uri built from both the id and the key still resolves if
                            // the contact's id changes.
                            contactUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
                            // The same ContentValues is used for the audio insert and then, cleared
                            // to CUSTOM_RINGTONE alone, for the contact update.
                            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, "Beautiful");
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                            final Uri uris = resolver.insert(baseUri, values);

                            if(uris != null) {
                                final String ringtone_uri = uris.toString();
                                values.clear();
                                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtone_uri);
                                // Check to see if something was updated
                                Log.e("Uri String for " + ContactsContract.Contacts.CONTENT_URI, ringtone_uri);

                                // update returns the number of contact rows changed, which is
                                // shown as, for example, "Updated : 1".
                                final long update = resolver.update(contactUri, values, null, null);

                                Toast.makeText(getActivity(),"Updated : " + update,Toast.LENGTH_LONG).show();

                            }
                        }
                        if (cu != null)
                            cu.close();

                        break;
                    }
                    else {
                        // Reached when the myPath file no longer exists. No MediaStore or contact
                        // change is made.
                        Toast.makeText(getActivity(),"File does not exist",Toast.LENGTH_LONG).show();
                    }

            }
        }
    }
}

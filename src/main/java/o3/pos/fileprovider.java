package o3.pos;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

import java.io.File;

/**
 * Shares files of the app with other apps: a file copied into SharedFolder is handed on as a
 * content URI of the manifest's FileProvider (authority <package>.provider).
 */
public class fileprovider {
private BA ba;
public String _sharedfolder = "";
public String  _initialize(BA _ba) throws Exception{
ba = _ba;
// The folder lies in the app's own external files area. mkdirs does nothing when the folder
// already exists.
File _folder = new File(ba.context.getExternalFilesDir(null),"shared");
_folder.mkdirs();
_sharedfolder = _folder.getAbsolutePath();
return "";
}
// Puts the file's content URI into the intent and lets the app that opens it read it.
public String  _setfileuriasintentdata(IntentWrapper _intent,String _filename) throws Exception{
// The file must lie in SharedFolder, and the provider's paths must cover it. Otherwise
// getUriForFile throws IllegalArgumentException.
Uri _uri = FileProvider.getUriForFile(ba.context,ba.context.getPackageName()+".provider",new File(_sharedfolder,_filename));
_intent.getObject().setData(_uri);
_intent.getObject().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
return "";
}
}

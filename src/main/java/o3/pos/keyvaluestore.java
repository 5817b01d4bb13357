package o3.pos;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Simple settings store: text values by key, kept in one file in the given folder. Every call reads
 * the file again, so stores opened on the same file by several screens see each other's values.
 */
public class keyvaluestore {
private BA ba;
private File _file = null;
public String  _initialize(BA _ba,String _dir,String _filename) throws Exception{
ba = _ba;
_file = new File(_dir,_filename);
return "";
}
private Properties _load() throws IOException{
Properties _p = new Properties();
// A missing file gives an empty store, so every key reads as "".
if (_file.exists()) {
InputStream _in = new FileInputStream(_file);
try { _p.load(_in); } finally { _in.close(); }
};
return _p;
}
// A missing key gives "".
public String  _getsimple(String _key) throws Exception{
return _load().getProperty(_key,"");
}
public String  _putsimple(String _key,Object _value) throws Exception{
Properties _p = _load();
// The value is stored in its text form.
_p.setProperty(_key,BA.ObjectToString(_value));
// The whole file is rewritten on every put. Keys other stores wrote before this call's load are
// kept.
OutputStream _out = new FileOutputStream(_file);
try { _p.store(_out,null); } finally { _out.close(); }
return "";
}
public boolean  _containskey(String _key) throws Exception{
return _load().containsKey(_key);
}
}

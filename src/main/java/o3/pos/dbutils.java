package o3.pos;

/** A module of the app that is not part of this code: the screens only declare it. */
public class dbutils {
}

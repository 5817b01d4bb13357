package o3.pos;

/** A module of the app that is not part of this code: the profit report only declares and creates it. */
public class table {
}

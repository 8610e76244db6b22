package server;

/** The replacement server's calls for one area of the app (see EHomeServer). */
public class Shops {
}

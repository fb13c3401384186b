package logging2;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Logger.
 */

public final class Logger {
  public static interface LogHandler {
    public void log(int level, String tag, String message, Throwable thrown);
  }

  /**
   * Copy-on-write, so handlers can be added while others iterate. Each loop sees a snapshot.
   */
  private static Set<LogHandler> handlers = new CopyOnWriteArraySet<>();

  static LogHandler androidHandler = new LogHandler() {
    @Override
    public void log(int level, String tag, String message, Throwable thrown) {
      // Levels outside 0 to 3 are dropped by this handler.
      switch(level) {
      case VERBOSE:
        Log.v(tag, message, thrown);
        break;
      case INFO:
        Log.i(tag, message, thrown);
        break;
      case WARNING:
        Log.w(tag, message, thrown);
        break;
      case ERROR:
        Log.e(tag, message, thrown);
        break;
      }
    }
  };

  private static int logLevel;
  private String tag;

  static {
    // The default threshold is ERROR, so verbose, info and warn return null until setLogLevel
    // lowers it.
    Logger.setLogLevel(Logger.ERROR);
    handlers.add(androidHandler);
  }

  /**
   * Compile-time constants, so the static block above can use them even though they appear later.
   */
  private static final int VERBOSE = 0;
  private static final int INFO = 1;
  private static final int WARNING = 2;
  private static final int ERROR = 3;

  private Logger(String tag) {
    this.tag = tag;
  }

  public static Logger forTag(String classTag) {
    return new Logger(classTag);
  }

  private String log(int level, Object... objects) {
    if (!isLoggable(level)) {
      // Null means nothing was logged. Otherwise the joined message is returned.
      return null;
    }
    StringBuilder sb = new StringBuilder();
    Throwable thrown = null;
    for (Object obj : objects) {
      // When several arguments are Throwables, only the last reaches handlers. Every argument is
      // still appended as text.
      if (obj instanceof Throwable) {
        thrown = (Throwable)obj;
      }
      sb.append(String.valueOf(obj));
      sb.append(" ");
    }
    // Example: ("a", null, 3) gives "a null 3"; trim drops the trailing space.
    final String message = sb.toString().trim();
    for (LogHandler handler : handlers) {
      handler.log(level, tag, message, thrown);
    }
    return message;
  }

  /**
   * Sets the minimum level of messages to log. Messages with the same
   * or higher level will be logged.
   * 
   * @param logLevel the minimum level to log
   */
  public static void setLogLevel(int logLevel) {
    Logger.logLevel = logLevel;
  }


  /**
   * Checks if the specified {@code level} is loggable.
   *
   * @param level the log level to check
   * @return {@code True} if the {@code level} is loggable, {@code false} otherwise.
   */
  private boolean isLoggable(int level) {
    // With no handlers, nothing is loggable at any level.
    return Logger.logLevel <= level && handlers.size() > 0;
  }

  public String verbose(Object... objects) {
    return log(VERBOSE, objects);
  }

  public String error(Object... objects) {
    return log(ERROR, objects);
  }

  public String info(Object... objects) {
    return log(INFO, objects);
  }

  public String warn(Object... objects) {
    return log(WARNING, objects);
  }
}

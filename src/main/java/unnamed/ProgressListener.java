/*
 * Told of an export's end on the UI thread: its output path or its error.
 */
package unnamed;

public interface ProgressListener
{
  void onCompleted(String outputPath);

  void onError(Exception error);
}

// Stand-in for the export engine's builder; see Transformer.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class TransformerBuilder
{
  public String videoMimeType;
  public String audioMimeType;
  public final List<Transformer.Listener> listeners = new ArrayList<>();

  public TransformerBuilder(Context context)
  {
  }

  public Transformer build()
  {
    return new Transformer(videoMimeType, listeners);
  }
}

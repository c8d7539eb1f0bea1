package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The composition: its sequences in order, and where each one's frames go.
 */
public final class EditedSequence
{
  public final List<SequenceSource> sequences = new ArrayList<>();
  public VideoEffects videoEffects;

  public EditedSequence(SequenceSource first, SequenceSource[] others)
  {
    sequences.add(first);
    sequences.addAll(ArrayUtil.asList(others));
  }

  public EditedSequence build()
  {
    return this;
  }
}

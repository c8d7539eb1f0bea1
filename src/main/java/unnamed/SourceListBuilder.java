package unnamed;

import java.util.ArrayList;

public final class SourceListBuilder extends ArrayList<Object>
{
}

/*
 * Holds the main clip's placement, which VideoEffects copies in pip layout.
 */
package unnamed;

public final class EditingParams
{
  public DefaultEffect effect;
}

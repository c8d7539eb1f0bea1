/*
 * Carries an item's clipping options; the export reads their endUs field.
 */
package unnamed;

public final class DataSourceFactory
{
  public final ClippingOptions options;

  public DataSourceFactory(ClippingOptions options)
  {
    this.options = options;
  }
}

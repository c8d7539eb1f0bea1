package unnamed;

// Created by MainActivity; nothing reads it.
public final class ItemDefaults
{
  public ItemDefaults(int version)
  {
  }
}

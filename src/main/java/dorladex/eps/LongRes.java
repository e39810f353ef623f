package dorladex.eps;

/**
This is a class that holds a long.  It allows us to return a long 
from a method.
**/
class LongRes
{
  /**
   * Set by the called method and read by the caller once the call returns.
   */
  public long l;
}

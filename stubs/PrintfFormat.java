// Stand-in for an outside class: a printf-style formatter that hands on to the JDK's own formatting.
import java.util.Locale;

public class PrintfFormat
{
  String format;

  public PrintfFormat(String format)
  {
    this.format = format;
  }

  public String sprintf(double value)
  {
    return String.format(Locale.ROOT, format, value);
  }
}

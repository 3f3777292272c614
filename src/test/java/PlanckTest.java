/*
 * Tests the planck applet by resetting its static state, building a fresh applet, and then driving
 * it with helpers that find components and hand synthetic AWT events straight to action or to the
 * slider's handleEvent. Curve data is read back from static arrays on planck and PlanckCanvas.
 * paint renders the canvas into an off-screen image and records each drawn string with its x
 * position, so tests can check labels and layout. setUp must run before each test because the
 * curves live in static fields that outlast any one applet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DebugGraphics;

import org.junit.Before;
import org.junit.Test;

/**
 * Drives a planck applet through action and the slider's handleEvent, with the events that AWT
 * gives for a click, and paints its canvas into an image. Needs a display (Xvfb).
 */
public class PlanckTest
{
  planck applet;
  List<String> texts = new ArrayList<>();
  List<Integer> xs = new ArrayList<>();

  @Before
  public void setUp()
  {
    // Static fields survive from the previous test, so they are reset to "no curves" (index -1)
    // before constructing the applet; init must follow construction.
    planck.index = -1;
    planck.doplot = false;
    planck.toomany = false;
    planck.regions = true;
    planck.normalize = true;
    planck.plotmode = 0;
    planck.temp = 10000;
    applet = new planck();
    applet.init();
  }

  /**
   * Depth-first search that returns the first component of the given type whose Button or Checkbox
   * label equals label. A null label matches any component of that type; other component types
   * only match a null label, since their text is null. Returns null when nothing matches.
   */
  static Component find(Container box, Class<?> type, String label)
  {
    for (Component c : box.getComponents()) {
      String text = c instanceof Button ? ((Button) c).getLabel()
          : c instanceof Checkbox ? ((Checkbox) c).getLabel() : null;
      if (type.isInstance(c) && (label == null || label.equals(text))) return c;
      if (c instanceof Container) {
        Component found = find((Container) c, type, label);
        if (found != null) return found;
      }
    }
    return null;
  }

  void click(Class<?> type, String label)
  {
    Component c = find(applet, type, label);
    // Mirrors the arguments AWT gives for a click: a Checkbox event carries Boolean.TRUE, a Button
    // event carries its label.
    Object arg = c instanceof Checkbox ? (Object) Boolean.TRUE : ((Button) c).getLabel();
    applet.action(new Event(c, Event.ACTION_EVENT, arg), arg);
  }

  void choose(int item)
  {
    Choice choice = (Choice) find(applet, Choice.class, null);
    choice.select(item);
    applet.action(new Event(choice, Event.ACTION_EVENT, choice.getItem(item)), choice.getItem(item));
  }

  void slide(int value)
  {
    // The slider is set before the event is sent, so the slider's own value agrees with the value
    // the event carries.
    applet.slide1.slider.setValue(value);
    applet.slide1.handleEvent(new Event(applet.slide1.slider, Event.SCROLL_ABSOLUTE, value));
  }

  BufferedImage paint()
  {
    texts.clear();
    xs.clear();
    // The panel is sized to the image so that everything it draws lands inside the 1000x700
    // buffer.
    applet.panel.setSize(1000, 700);
    BufferedImage image = new BufferedImage(1000, 700, BufferedImage.TYPE_INT_RGB);
    // The overridden drawString records every label in order, so each list holds only this paint's
    // strings after the clears above.
    applet.panel.paint(new DebugGraphics(image.getGraphics()) {
      public void drawString(String s, int x, int y)
      {
        texts.add(s);
        xs.add(x);
        super.drawString(s, x, y);
      }
    });
    return image;
  }

  /**
   * Returns the index of the first maximum, so ties keep the earliest index; an empty array gives
   * 0.
   */
  static int peak(float[] values)
  {
    int best = 0;
    for (int k = 1; k < values.length; k++)
      if (values[k] > values[best]) best = k;
    return best;
  }

  @Test
  public void mainOpensWindowWithControls()
  {
    planck.main(new String[0]);
    Frame frame = null;
    for (Frame f : Frame.getFrames())
      if ("RBM Application".equals(f.getTitle()) && f.isVisible()) frame = f;
    assertNotNull(frame);
    try {
      assertNotNull(find(frame, Button.class, " Новый график "));
      assertNotNull(find(frame, Checkbox.class, "абсолютная"));
      assertNotNull(find(frame, Choice.class, null));
      assertNotNull(find(frame, planckSlider.class, null));
    } finally {
      frame.dispose();
    }
  }

  @Test
  public void sliderShowsTemperature()
  {
    slide(15000);
    assertEquals("15000 K", applet.slide1.value.getText());
  }

  @Test
  public void newPlotAddsNormalisedCurveAtSliderTemperature()
  {
    slide(12000);
    click(Button.class, " Новый график ");
    assertEquals(0, planck.index);
    assertEquals(12000, planck.T[0]);
    int k = peak(PlanckCanvas.y[0]);
    assertEquals(1.0, PlanckCanvas.y[0][k], 1e-3);
    // Wien's law gives 0.2898 cm K / 12000 K = 2.415e-5 cm, which times 1e8 is about 2415 in x
    // units. The 40 tolerance allows for the sampling step.
    assertEquals(0.2898 / 12000 * 1e8, PlanckCanvas.x[0][k], 40);
  }

  @Test
  public void newPlotAfterCheckboxUsesSliderOnScreen()
  {
    click(Button.class, " Новый график ");
    slide(15000);
    click(Checkbox.class, "скрыть");
    click(Button.class, " Новый график ");
    assertEquals(15000, planck.T[1]);
  }

  @Test
  public void eleventhCurveSetsTooManyAndKeepsTen()
  {
    for (int n = 0; n < 11; n++) click(Button.class, " Новый график ");
    assertTrue(planck.toomany);
    // The eleventh click sets toomany and leaves index at 9, so slots 0 to 9 hold ten curves.
    assertEquals(9, planck.index);
  }

  @Test
  public void clearDropsEveryCurve()
  {
    click(Button.class, " Новый график ");
    click(Button.class, " Очистить ");
    assertEquals(-1, planck.index);
    assertFalse(planck.doplot);
  }

  @Test
  public void regionsAreHiddenAndShown()
  {
    click(Button.class, " Новый график ");
    click(Checkbox.class, "скрыть");
    // Pixel (120, 300) lies inside the ultraviolet band when regions are shown. The mask drops the
    // alpha byte that getRGB includes.
    assertEquals(0xffffe0, paint().getRGB(120, 300) & 0xffffff);  // cream background
    click(Checkbox.class, "показать");
    assertEquals(0xc0c0f0, paint().getRGB(120, 300) & 0xffffff);  // ultraviolet band
  }

  @Test
  public void absoluteScaleAndBack()
  {
    click(Button.class, " Новый график ");
    click(Checkbox.class, "абсолютная");
    // B(2898 A, 10000 K) = 2hc^2 / lam^5 / (e^4.965 - 1) = 4.10e14 W m^-3 sr^-1, by hand
    assertEquals(4.1e8, PlanckCanvas.y[0][peak(PlanckCanvas.y[0])], 0.05e8);
    paint();
    assertTrue(texts.containsAll(Arrays.asList("0.0e+00", "4.1e+08")));
    int stere = texts.indexOf(" стер");
    int width = applet.panel.getFontMetrics(new Font("Helvetica", Font.BOLD, 12)).stringWidth(" стер");
    // The next string must start at least the bold Helvetica 12 width of " стер" to its right, so
    // the two do not overlap.
    assertTrue(xs.get(stere + 1) >= xs.get(stere) + width);
    click(Checkbox.class, "нормированная");
    assertEquals(1.0, PlanckCanvas.y[0][peak(PlanckCanvas.y[0])], 1e-3);
  }

  @Test
  public void plotModesRedrawStoredCurves()
  {
    choose(1);
    click(Button.class, " Новый график ");
    assertEquals(1000f, PlanckCanvas.x[0][0], 0);
    // In mode 1 the first point has x = 1000 and y = log10 of planck at 1e-5, which is 1000 times
    // 1e-8.
    assertEquals(Math.log10(applet.planck(10000, 1e-5f)), PlanckCanvas.y[0][0], 1e-3);
    paint();
    assertTrue(texts.contains(applet.panel.newPF.sprintf(PlanckCanvas.ymin)));
    assertTrue(texts.containsAll(Arrays.asList("0.1", "0.3", "0.5")));
    // Changing the choice rewrites the stored curve arrays in place, with no new plot.
    choose(2);
    // 3.0 is log10 of the 1000 seen at the first point in mode 1.
    assertEquals(3.0, PlanckCanvas.x[0][0], 1e-3);
    assertEquals(4.30, PlanckCanvas.x[0][planck.kmax - 1], 0.01);
    choose(0);
    assertEquals(0f, PlanckCanvas.x[0][0], 0);
    assertEquals(1.0, PlanckCanvas.y[0][peak(PlanckCanvas.y[0])], 1e-3);
  }
}

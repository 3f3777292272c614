import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * Temperature slider. slideval is static and every new slider resets it, so planck reads the value
 * of the slider on the screen.
 */
class planckSlider extends Panel {
  Scrollbar slider;
  Label       value;
  static float slideval;

  public planckSlider(int i, int min, int max) {
    setLayout(new GridLayout(1, 3, 15, 15));
    add(value = new Label("Температура: ", Label.RIGHT));
    value.setForeground(Color.black);
    // With a visible amount of 100, AWT caps the value at max - 100, which is 29900 K here.
    add(slider = new Scrollbar(Scrollbar.HORIZONTAL, i, 100, min, max));
    slider.setUnitIncrement(100);
    slider.setBlockIncrement(1000);
    add(value = new Label(String.valueOf(i) + " K", Label.LEFT));
    value.setForeground(Color.black);
    slideval = i;
  }

  /**
   * Returns true for every event, so none propagate further.
   */
  public boolean handleEvent(Event evt) {
    if (evt.target.equals(slider)) {
      int i = slider.getValue();
      value.setText(String.valueOf(i) + " K");
      slideval = i;
    }
    return true;
  }

  public Dimension preferredSize() {
    return new Dimension(600,18);
  }
}

/*
 * Plots blackbody (Planck) spectra for up to ten stored temperatures in an AWT window, either as
 * an applet or from main inside a JFrame. init builds the controls and, once a plot has been
 * requested, calls fillref to sample every stored curve into the static x and y arrays and then
 * scans them for the y range. action turns control events into static flags (regions, normalize,
 * plotmode), appends the slider temperature to T on replot, and then calls panel.start(). Because
 * all plot data is static, running init on a fresh instance during a replot refills the same
 * arrays.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import javax.swing.JFrame;

public class planck extends Applet
{

  PlanckCanvas panel;

  TextField textfield1;
  CheckboxGroup cbgroup = new CheckboxGroup();
  Checkbox checkbox1;
  Checkbox checkbox2;
  CheckboxGroup cbgroup3 = new CheckboxGroup();
  Checkbox checkbox6;
  Checkbox checkbox7;

  /**
   * Loop counters kept as fields, so init and fillref share them rather than declaring their own.
   */
  int i, k;
  static int kmax = 500;
  static int imax = 10;
  /**
   * Slot of the newest stored curve: -1 means no curves, and the highest value reached is imax -
   * 1, so at most ten curves.
   */
  static int index = -1;
  /**
   * One row of kmax samples per curve: x holds wavelength in Angstroms, or its log10 in log-log
   * mode; y holds the matching flux values.
   */
  static float[][] x = new float[imax][kmax];
  static float[][] y = new float[imax][kmax];
  static float ymin, xinterv, norm;
  static float ymax = 1.0f;
  static float flux, xmin;
  static float xmax = 100000;  // x-axis range in Angstroms
  static float lamax;  // lam_max from Wien's Law
  static float temp = 10000;
  static int[] mode = new int[imax];
  static Color[] lcolor = new Color[imax];
  /**
   * Temperature in K of each stored curve, filled up to slot index.
   */
  static int[] T = new int[imax];
  static float slideval;
  planckSlider slide1;

  Color purple = new Color(51, 31, 101);
  Color darkGreen = new Color(0, 100, 0);
  Color brickRed = new Color(0xff400509);
  Color SGIblue = new Color(0xff0000a0);
  Color gray = new Color(172, 172, 172);
  Color lightGray = new Color(236, 233, 216);

  static boolean wien = false;
  static boolean BV = false;
  static boolean UB = false;
  static boolean SB = false;
  static boolean regions = true;
  static boolean doplot = false;
  static boolean toomany = false;
  static boolean normalize = true;  // normalize peak at 1
  static int plotmode = 0;  // linear

  /**
   * Runs the applet as a desktop program, calling init by hand because no applet container does
   * it.
   */
  public static void main(String[] args)
  {
    planck newt= new planck();
    JFrame frame = new JFrame("RBM Application");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(newt);
    frame.setSize(new Dimension(1024, 768));
    newt.init();
    // The slider constructor copies its starting value (the initial temp) into
    // planckSlider.slideval, so this leaves temp at 10000.
    temp = planckSlider.slideval;
    frame.setVisible(true);
  }

  public void init()
  {
    // Line styles and colours are only assigned while nothing is plotted, which means on the first
    // init and after Clear.
    if (!doplot) // set up line modes and colors
    {
      mode[0] = 2;
      mode[1] = 2;
      mode[2] = 2;
      mode[3] = 2;
      mode[4] = 2;
      mode[5] = 2;
      mode[6] = 2;
      mode[7] = 2;
      mode[8] = 2;
      mode[9] = 2;
      lcolor[0] = Color.red;
      lcolor[1] = Color.blue;
      lcolor[2] = Color.black;
      lcolor[3] = Color.darkGray;
      lcolor[4] = Color.magenta;
      lcolor[5] = darkGreen;
      lcolor[6] = SGIblue;
      lcolor[7] = purple;
      lcolor[8] = Color.cyan.darker();
      lcolor[9] = brickRed;
    }

    // The result is in cm, the same unit planck() takes; for 10000 K it is 2.898e-5 cm, or 2898
    // Angstroms.
    lamax = 0.2898F / temp; // Wien's Law

    xmin = 0;
    // Log modes start at 1000 Angstroms because the log of a zero wavelength or zero flux cannot
    // be taken.
    if (plotmode > 0) xmin = 1000;
    xmax = 20000;
    if (plotmode == 2) xmax = 20000;
    // Spacing between samples: 20000 / 500 = 40 Angstroms in linear mode, (20000 - 1000) / 500 =
    // 38 in the log modes.
    xinterv = (xmax - xmin) / kmax; // divide into kmax sections

    if (doplot) {
      fillref();
      // The starting values are chosen so that real samples replace them; in log mode, if every
      // value is negative, ymax stays at 0.
      ymin = 1e+6f;
      ymax = 0;
      for (i = 0; i < index + 1; i++) {
        for (k = 0; k < kmax; k++) {
          if (y[i][k] < ymin) ymin = y[i][k];
          if (y[i][k] > ymax) ymax = y[i][k];
        }
      }

      if (plotmode == 2) {
        // The x bounds are converted only after fillref, which needs them in Angstroms; 1000
        // becomes 3 and 20000 becomes about 4.30.
        xmin = 0.43429F * (float) Math.log(xmin);
        xmax = 0.43429F * (float) Math.log(xmax);
      }
    }

    setLayout(new BorderLayout());

    Panel pl = new Panel();  // West (left)
    add("West", pl);
    panel = new PlanckCanvas();
    add("Center", panel);
    Panel pb = new Panel(); // South (bottom)
    add("South", pb);
    Panel pt = new Panel(); // North (top)
    add("North", pt);
    Panel pr = new Panel(); // East (right)
    add("East", pr);

    Color panelbg = lightGray;
    Color panelfg = Color.black;
    Color buttonfg = Color.black;
    Font buttonFont = new Font("Helvetica", Font.BOLD, 12);
    Font labelFont = new Font("Helvetica", Font.PLAIN, 12);

    Button replot = new Button(" Новый график ");
    replot.setForeground(buttonfg);
    replot.setBackground(gray);
    replot.setFont(buttonFont);
    Button clear = new Button(" Очистить ");
    clear.setForeground(buttonfg);
    clear.setBackground(gray);
    clear.setFont(buttonFont);
    checkbox1 = new Checkbox("показать", cbgroup, true);
    checkbox2 = new Checkbox("скрыть", cbgroup, false);
    Label regions = new Label("Диапазоны:", Label.RIGHT);
    Label normalize = new Label("Шкала:", Label.RIGHT);
    checkbox6 = new Checkbox("нормированная", cbgroup3, true);
    checkbox7 = new Checkbox("абсолютная", cbgroup3, false);

    pt.setForeground(panelfg);
    pt.setBackground(panelbg);
    pt.setFont(buttonFont);
    pb.setForeground(panelfg);
    pb.setBackground(panelbg);
    pb.setFont(buttonFont);

    pl.setBackground(lightGray);
    pr.setBackground(lightGray);

    pt.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 10));

    pt.add(replot);
    pt.add(regions);
    pt.add(checkbox1);
    pt.add(checkbox2);
    pt.add(clear);
    pt.add(normalize);
    pt.add(checkbox6);
    pt.add(checkbox7);
    Choice choice = new Choice();
    choice.addItem("Линейная");
    choice.addItem("Логарифмическая");
    choice.addItem("Лог-Лог");
    pt.add(choice);


    // The temperature slider spans 3000 to 30000 K and starts at the current temp.
    pb.add(slide1 = new planckSlider((int) temp, 3000, 30000));
    slideval = planckSlider.slideval;
  }

  public boolean action(Event event, Object arg)
  {
    if (event.target instanceof TextField) {
      // Every branch clears the four display flags before calling panel.start().
      temp = Integer.parseInt(textfield1.getText());
      wien = false;
      BV = false;
      UB = false;
      SB = false;
      panel.start();
    }
    if (event.target instanceof Button) {
      if (arg == " Новый график ") {


        // A new instance is used only so that its init reruns fillref and the range scan over the
        // static arrays.
        planck newt = new planck();
        temp = slide1.slider.getValue();
        wien = false;
        BV = false;
        UB = false;
        SB = false;
        doplot = true;
        // Past ten curves, no slot is taken and toomany is set, but the arrays are still refilled.
        if (index < imax - 1) {
          index++;
          T[index] = (int) temp;
        }
        else
          toomany = true;
        newt.init();
        panel.start();
      }

   if (arg == " Очистить ") {
        // Clearing index to -1 empties the curve list, and setting doplot to false lets the next
        // init reset styles.
        index = -1;
        doplot = false;
        panel.start();
      }
   }

    if (event.target instanceof Checkbox) {
      Checkbox checkbox = (Checkbox)event.target;
      String label = checkbox.getLabel();
      if (label == "показать") regions = true;
      if (label == "скрыть" ) regions = false;
      if (label == "нормированная") normalize = true;
      if (label == "абсолютная") normalize = false;
      panel.start();
    }
    if (event.target instanceof Choice) {
      if (arg == "Линейная") plotmode = 0;
      if (arg == "Логарифмическая") plotmode = 1;
      if (arg == "Лог-Лог") plotmode = 2;
      panel.start();
    }

    // Every event is reported as handled.
    return true;
  }

  /**
   * Spectral radiance at wavelength xcm (cm) and temperature temp (K): 1.1916e-5 / xcm^5 /
   * (exp(1.439 / (temp*xcm)) - 1), scaled by 1e-7.
   */
  float planck(float temp, float xcm)
  { // Planck function
    float p5 = (float) Math.pow(xcm, 5.0);
    return 1.1916e-5F / p5 / (float)(Math.exp(1.439 / temp / xcm) - 1.) * 1.0e-7F;
  }

  public void fillref()
  {
    for (i = 0; i < index + 1; i++) {

      for (k = 0; k < kmax; k++) {

        temp = T[i]; // temperature in K
        float rlamax = 0.2898F / temp; // Wien's Law
        // Only linear plots are divided by the value at the Wien peak, so that each curve tops out
        // at 1.
        if (normalize && plotmode == 0)
          norm = planck(temp, rlamax);  // x-axis is linear. Normalize.
        else
          norm = 1.0F; // Don't normalize.


        x[i][0] = xmin;
        // A zero starting wavelength would put xcm^5 = 0 in the divisor, so that point is set to 0
        // and not evaluated.
        if (x[i][0] < 1.0e-07F ) {
            y[i][0] = 0;
        }
        else {
          float xcm = x[i][0] * 1.0e-08F; // Angstrom wavelength to cm
          y[i][0] = planck(temp, xcm)/norm; // normalized
          if (plotmode == 1 || plotmode == 2) {
            // 0.43429 is log10(e), which turns the natural log into log10.
            y[i][0] = 0.43429F * (float)Math.log(y[i][0]); // convert y-axis to log10
          }
          if (plotmode == 2) {
            x[i][0] = 0.43429F * (float)Math.log(x[i][0]); // convert x-axis to log10
          }

        }
        for (k = 1; k < kmax; k++) {
          x[i][k] = xmin + (k * xinterv); // Angstroms
          float xcm = x[i][k] * 1.0e-08F; // Angstroms wavelength to cm
          y[i][k] = planck(temp, xcm)/norm; // normalized
          if (plotmode == 1 || plotmode == 2) {
            y[i][k] = 0.43429F * (float)Math.log(y[i][k]); // convert y-axis to log10
          }
          if (plotmode == 2) {
            x[i][k] = 0.43429F * (float)Math.log(x[i][k]); // convert x-axis to log10
          }
        }
      }
    }
  }
}

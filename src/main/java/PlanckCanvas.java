/*
 * Draws a blackbody-style spectrum plot on an AWT canvas from data held in static fields of
 * `planck`. The constructor copies the axis limits, series arrays, colours and plot modes into
 * this class's own fields. `paint` then draws, in order: the background, the optional ultraviolet,
 * visible and infrared bands, the axes and ticks, the axis titles, each series as points or lines,
 * a prompt or warning box, and a legend. Every drawing choice reads shared `planck` flags such as
 * `plotmode`, `normalize`, `regions`, `doplot`, `index` and `toomany`.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

class PlanckCanvas extends Canvas {

    Color color;

    /**
     * Number of samples per series, the second index of `x` and `y`.
     */
    int kmax;

    /**
     * Number of series slots, the first index of `x`, `y`, `lcolor` and `mode`.
     */
    int imax;

    static float temp;

    static float xmin;

    static float xmax;

    static float ymin;

    static float ymax;

    /**
     * Sample coordinates in data units, indexed [series][sample]. They are static, so building any
     * `PlanckCanvas` replaces the data seen by every instance.
     */
    static float[][] x;

    static float[][] y;

    /**
     * Per-series drawing style used by `paint`: 1 draws points, 2 draws connected lines, and any
     * other value draws nothing.
     */
    static int[] mode;

    static Color[] lcolor;

    /**
     * Pixels per data unit, recomputed on every paint from the current canvas size.
     */
    float xscale;

    float yscale;

    /**
     * Loop counters kept as fields rather than locals, so `paint` and the constructor share them.
     */
    int i;

    int k;

    Color purple = new Color(51, 31, 101);

    Color beige = new Color(255, 192, 160);

    Color darkGreen = new Color(0, 100, 0);

    Color darkdarkGreen = new Color(0, 70, 0);

    Color forestGreen = new Color(0xff003000);

    Color lightYellow = new Color(0xffffffa0);

    Color charcoal = new Color(0xff202020);

    Color brickRed = new Color(0xff400509);

    Color darkBlue = new Color(0, 0, 100);

    Color SGIblue = new Color(0xff0000a0);

    Color lightGreen = new Color(0xffbce4bc);

    Color lightBlue = new Color(0xffc0c0f0);

    Color cream = new Color(0xffffffe0);

    /**
     * Formats the y-axis tick values whenever the axis is not the normalized 0 to 1 scale.
     */
    PrintfFormat newPF = new PrintfFormat("%.1e");

    public PlanckCanvas() {

        // background color
        color = cream;

        // array dimensions
        temp = planck.temp;
        kmax = planck.kmax;
        imax = planck.imax;

        // axis scaling
        xmin = planck.xmin;
        xmax = planck.xmax;
        ymin = planck.ymin;
        ymax = planck.ymax;

        // data
        x = new float[imax][kmax];
        y = new float[imax][kmax];
        lcolor = new Color[imax];
        mode = new int[imax];

        // Copies each series element by element, so later changes to `planck`'s arrays do not
        // reach this canvas until a new one is built.
        for (i = 0; i < imax; i++) {
            lcolor[i] = planck.lcolor[i];
            mode[i] = planck.mode[i];
            for (k = 0; k < kmax; k++) {
                x[i][k] = planck.x[i][k];
                y[i][k] = planck.y[i][k];
            }
        }
    }

    void start() {
        planck newt = new planck();
        newt.init();
        planck.temp = planckSlider.slideval;
        repaint();
    }

    // The plotting is done here.
    public void paint(Graphics g) {

        Font titleFont = new Font("Helvetica", Font.BOLD, 12);
        FontMetrics titleFontMetrics = getFontMetrics(titleFont);
        Font smallFont = new Font("Helvetica", Font.BOLD, 10);
        FontMetrics smallFontMetrics = getFontMetrics(smallFont);
        Font bigFont = new Font("Helvetica", Font.BOLD, 18);
        FontMetrics bigFontMetrics = getFontMetrics(bigFont);

        // we will plot using data points having 4 pixels on a side
        g.setFont(titleFont);
        // Each point is a `psize`-pixel oval whose top-left corner is shifted by `hpsize`, which
        // centres it on the data position.
        int psize = 4;
        int hpsize = psize / 2;
        int vshift;

        // set plot area relative to axis tick label
        // widths
        int xoffset = 50;
        // The left margin grows with the width of the y tick labels: 50 pixels by default, 65 for
        // the log modes, and 85 for the unnormalized linear mode.
        if (planck.plotmode > 0)
            xoffset = 65;
        if (planck.plotmode == 0 && planck.normalize == false)
            xoffset = 85;
        int yoffset = 40;
        int topmarg = 10;
        int rightmarg = 10;

        int xcenterplot;
        int ycenterplot;
        Rectangle r = bounds();

        // blank out background and draw bounding box
        g.setColor(color);
        g.fillRect(0, 0, r.width, r.height);
        g.setColor(Color.black);
        g.drawRect(0, 0, r.width - 1, r.height - 1);
        g.setColor(Color.blue);
        g.setColor(Color.red);
        g.setFont(smallFont);

        // rescale visible area to finite fraction
        // of available area shown
        xscale = 0.9f * (r.width - xoffset - rightmarg) / Math.abs(xmax - xmin);
        yscale = 0.75f * (r.height - yoffset - topmarg) / (ymax - ymin);

        // draw color regions, if chosen
        if (planck.regions && planck.doplot) {
            g.setFont(titleFont);
            int yplace = topmarg;
            int widdx;
            int widdy = r.height - yoffset - topmarg;

            // ultraviolet
            g.setColor(lightBlue);
            int leftside;
            // In mode 2 the x positions are logs, and 0.43429 times the natural log gives the
            // base-10 log. Otherwise the ultraviolet band starts at data value 10.
            if (planck.plotmode == 2)
                leftside = (int) ((0.43429 * (float) Math
                        .log(10) - xmin) * xscale) + xoffset + 1;
            else
                leftside = (int) ((10f - xmin) * xscale) + xoffset + 1;

            // If `xmin` is above the band start, the band is clamped so it never paints left of
            // the y axis.
            if (leftside < xoffset + 1)
                leftside = xoffset + 1;

            if (planck.plotmode == 2)
                widdx = (int) ((0.43429 * (float) Math
                        .log(3990) - xmin) * xscale);
            else
                widdx = (int) ((3990f - xmin) * xscale);

            g.fillRect(leftside, yplace, widdx, widdy);
            g.setColor(Color.blue);
            String vis = "Ультрафиолетовый";
            // Centres the label in the band. `fontoff` goes negative if the label is wider than
            // the band.
            int fontoff = (widdx - titleFontMetrics.stringWidth(vis)) / 2;
            g.drawString(vis, leftside + fontoff, yplace + 45);

            // visible
            g.setColor(Color.yellow.brighter());
            leftside += widdx;
            if (planck.plotmode == 2)
                widdx = (int) ((0.43429 * (float) Math
                        .log(7000) - 0.43429 * (float) Math
                        .log(4000)) * xscale);
            else
                widdx = (int) (3000f * xscale);
            // The visible band covers 3000 data units, from 4000 to 7000, and is trimmed so it
            // stops at the right margin.
            if (leftside + widdx > r.width - rightmarg)
                widdx = r.width - rightmarg - leftside;
            g.fillRect(leftside, yplace, widdx, widdy);
            g.setColor(darkGreen);
            vis = "Видимый";
            // Falls back to "V" when the label would not fit with 5 pixels to spare on each side.
            if (titleFontMetrics.stringWidth(vis) > (widdx - 10))
                vis = "V";
            fontoff = (widdx - titleFontMetrics.stringWidth(vis)) / 2;
            g.drawString(vis, leftside + fontoff, yplace + 45);

            // infrared
            g.setColor(Color.pink);
            leftside += widdx;

            // The infrared band runs from 7000 to the right margin. If 7000 lies beyond the
            // plotted range, the width is zero or negative and the band is skipped.
            if (planck.plotmode == 2)
                widdx = r.width
                    - xoffset
                    - (int) ((0.43429 * (float) Math.log(7000) - xmin) * xscale)
                    - rightmarg;
            else
                widdx = r.width - xoffset
                    - (int) ((7000f - xmin) * xscale) - rightmarg;
            if (widdx > 0) {
                g.fillRect(leftside, yplace, widdx, widdy);
                g.setColor(Color.red);
                vis = "Инфракрасный";
                fontoff = (widdx - titleFontMetrics.stringWidth(vis)) / 2;

                if (planck.plotmode == 2)
                    fontoff -= 20;

                g.drawString(vis, leftside + fontoff, yplace + 45);
            }
        }

        g.setColor(Color.darkGray);

        // draw axes
        g.drawLine(xoffset, r.height - yoffset, xoffset, topmarg);
        g.drawLine(r.width - rightmarg, r.height - yoffset, r.width
                - rightmarg, topmarg);
        g.drawLine(xoffset, r.height - yoffset, r.width - rightmarg, r.height
                - yoffset);
        g.drawLine(xoffset, topmarg, r.width - rightmarg, topmarg);

        int ticspace;

        // ticspace determines horizontal step size in pixels
        ticspace = (int) (xscale * Math.abs(xmax - xmin));

        // tick mark step
        float p2;
        // Picks a tick step about one tenth of the range, rounded to a multiple of 1000 data
        // units, which is one tenth of a label unit. `ticspace / 10` is integer division. For
        // example, with `xmin` 0 and a span of 300 pixels at `xscale` 0.01, 300/10/0.01 is 3000,
        // which rounds to `p2` = 0.3.
        p2 = Math.round((ticspace / 10 / xscale + xmin) / 1000f) / 10f;

        // pixel spacing for that step
        ticspace = (int) ((p2 * 10000 - xmin) * xscale);

        // draw ticmarks and numbers on x axis
        g.setFont(smallFont);
        // Twelve ticks are always drawn, whatever the range, so with some ranges the last ones may
        // fall past the right axis.
        for (k = 0; k < 12; k++) {
            g.drawLine(xoffset + k * ticspace, r.height - yoffset, xoffset + k
                    * ticspace, r.height - yoffset - 5);
            // Maps each tick's pixel offset back to a data value. Linear modes label it as `tmark`
            // / 10000, rounded to tenths, so 3000 prints as 0.3.
            float tmark = (k * ticspace / xscale + xmin);

            // Rounding tmark to tenths of a micron keeps labels such as 0.9 from printing float
            // noise like 0.90000004.
            int fshift = smallFontMetrics.stringWidth(String.valueOf((Math
                    .round(tmark / 1000) / 10.0f)))
                    / 2;
            // Mode 2 prints the raw log value instead, without rounding.
            if (planck.plotmode < 2) {
                g.drawString(
                        String.valueOf((Math.round(tmark / 1000) / 10.0f)),
                        (xoffset + k * ticspace) - fshift, (r.height - yoffset)
                                + 15);
            } else {
                g.drawString(String.valueOf(tmark), (xoffset + k * ticspace)
                        - fshift, (r.height - yoffset) + 15);
            }
        }

        // ticspace determines vertical step size in pixels
        ticspace = (int) (yscale * Math.abs(ymax - ymin) / 5);

        // draw ticmarks and numbers on y axis
        for (k = 0; k < 6; k++) {
            g.drawLine(xoffset, r.height - yoffset - k * ticspace, xoffset + 5,
                    r.height - yoffset - k * ticspace);

            int fshift;
            // Half the font size shifts each label down so it sits centred on its tick.
            vshift = smallFont.getSize() / 2;

            // The six ticks are spread evenly from ymin over the range.
            if (planck.plotmode != 0 || planck.normalize == false) {
                float yvalue = ymin + k * Math.abs(ymax - ymin) / 5;
                fshift = smallFontMetrics.stringWidth(newPF.sprintf(yvalue));
                g.drawString(newPF.sprintf(yvalue), xoffset - fshift - 5,
                        (r.height - yoffset) - k * ticspace + vshift);
            } else { // plot mode == 0 && normalize == true
                // The normalized linear plot is labelled 0.0 to 1.0 in steps of 0.2, ignoring
                // `ymin` and `ymax`.
                fshift = smallFontMetrics.stringWidth(String
                        .valueOf((k * 0.2f)));
                g.drawString(String.valueOf(k * 0.2f), xoffset - fshift - 5,
                        (r.height - yoffset) - k * ticspace + vshift);
            }
        }

        // label axes
        g.setColor(Color.darkGray);

        // x axis
        g.setFont(titleFont);
        String xtitle;
        if (planck.plotmode == 2)
            xtitle = "Логарифм длины волны (мкм)";
        else
            xtitle = "Длина волны (мкм)";
        int strwid, fshift = titleFontMetrics.stringWidth(xtitle) / 2;
        // The title is centred over the plot area rather than the whole canvas, by adding half the
        // left margin.
        g.drawString(xtitle, (r.width / 2 - fshift) + xoffset / 2,
                r.height - 8);

        // y axis

        String ytitle;
        strwid = 0;
        if (planck.plotmode > 0) {
            ytitle = "Логарифм спектральной мощности излучения, Вт";
            vshift = titleFont.getSize() / 2;
            g.drawString(ytitle, xoffset + 10, topmarg + vshift + 10);
        } else if (planck.plotmode == 0 && planck.normalize == false) {
            // Builds the unit string piece by piece. `strwid` holds the running x offset, and each
            // exponent is drawn in the small font 5 pixels higher to look like a superscript.
            ytitle = "Спектральная плотность излучения, Вт м";
            strwid = titleFontMetrics.stringWidth(ytitle) + 2;
            vshift = titleFont.getSize() / 2;
            g.drawString(ytitle, xoffset + 10, topmarg + vshift + 10);
            g.setFont(smallFont);
            g.drawString("-2", xoffset + 10 + strwid, topmarg + vshift - 5 + 10);
            strwid += smallFontMetrics.stringWidth("-2"); // exponent
            g.setFont(titleFont);
            g.drawString(" стер", xoffset + 10 + strwid, topmarg + vshift + 10);
            strwid += titleFontMetrics.stringWidth(" стер") + 2;
            g.setFont(smallFont);
            g.drawString("-1", xoffset + 10 + strwid, topmarg + vshift - 5 + 10);
            strwid += smallFontMetrics.stringWidth("-1");
            g.setFont(titleFont);
            g.drawString(" мкм ", xoffset + 10 + strwid, topmarg + vshift + 10);
            strwid += titleFontMetrics.stringWidth(" мкм ") + 2;
            g.setFont(smallFont);
            g.drawString("-1", xoffset + 10 + strwid, topmarg + vshift - 5 + 10);
            strwid += smallFontMetrics.stringWidth("-1");
        } else {
            ytitle = "Нормированная спектральная плотность излучения";
            vshift = titleFont.getSize() / 2;
            g.drawString(ytitle, xoffset + 10, topmarg + vshift + 10);
        }

        // plot the data which are stored in x and y,
        // with color lcolor and plot mode
        // mode (point or line)
        vshift = titleFont.getSize() / 2;
        if (planck.doplot) {
            // Draws series 0 through `planck.index`, so `index` is the last filled slot and must
            // stay below `imax`.
            for (i = 0; i < planck.index + 1; i++) {
                g.setColor(lcolor[i]);

                switch (mode[i]) {

                // point plot
                case 1:
                    for (k = 0; k < kmax; k++) {
                        int xk = (int) ((x[i][k] - xmin) * xscale);
                        // Screen y grows downward, so each point is placed at the bottom axis
                        // minus `yk` to flip it.
                        int yk = (int) ((y[i][k] - ymin) * yscale);
                        g.fillOval(xk - hpsize + xoffset,
                                -yk - hpsize + r.height - yoffset, psize,
                                psize);
                    }
                    break;

                // line plot
                case 2:
                    // Line mode starts from sample 0 and joins each sample to the one before it,
                    // so it needs `kmax` to be at least 1.
                    int xk = (int) ((x[i][0] - xmin) * xscale);
                    int yk = (int) ((y[i][0] - ymin) * yscale);
                    for (k = 1; k < kmax; k++) {
                        int xprev = xk;
                        int yprev = yk;
                        xk = (int) ((x[i][k] - xmin) * xscale);
                        yk = (int) ((y[i][k] - ymin) * yscale);

                        g.drawLine(xprev + xoffset, -yprev + r.height - yoffset,
                                xk + xoffset, -yk + r.height - yoffset);
                    }
                    break;
                default:
                    break;
                }
            }
        }

        // the plot is centered here.
        xcenterplot = (r.width - rightmarg - xoffset) / 2 + xoffset;
        ycenterplot = (r.height - yoffset - topmarg) / 2 + topmarg;

        // advisory if no plot has been drawn
        if (!planck.doplot) {
            String toptitle = "Выберите значение температуры слайдером";
            g.setFont(titleFont);
            int xboxwid = titleFontMetrics.stringWidth(toptitle);
            // The box is three text lines tall. A black copy offset by 3 pixels is drawn
            // underneath it as a shadow.
            int yboxhgt = 3 * (titleFontMetrics.getHeight());
            int xbox = xcenterplot - xboxwid / 2;
            int ybox = ycenterplot - yboxhgt / 2;
            g.setColor(Color.black);
            g.fillRect((xbox - 10) + 3, (ybox - 10) + 3, xboxwid + 20,
                    yboxhgt + 15);
            g.setColor(Color.lightGray);
            g.fillRect(xbox - 10, ybox - 10, xboxwid + 20, yboxhgt + 15);
            g.setColor(Color.black);
            g.drawRect(xbox - 10, ybox - 10, xboxwid + 20, yboxhgt + 15);
            g.setColor(Color.black);

            g.drawString(
                    "Выберите значение температуры слайдером",
                    xcenterplot
                            - titleFontMetrics
                                    .stringWidth("Выберите значение температуры слайдером")
                            / 2, ycenterplot - titleFontMetrics.getAscent());
            // The second line sits one ascent below the centre, and the first sits one ascent
            // above it.
            g.drawString(
                    "внизу и нажмите кнопку \"Новый график\"",
                    xcenterplot
                            - titleFontMetrics
                                    .stringWidth("внизу и нажмите кнопку \"Новый график\"")
                            / 2, ycenterplot + titleFontMetrics.getAscent());
        }

        // too many plots overlay warning
        if (planck.toomany) {
            g.setFont(bigFont);
            g.setColor(Color.red);

            g.drawString(
                    "Одновременно показываются не более 10 графиков",
                    xcenterplot
                            - bigFontMetrics
                                    .stringWidth("Одновременно показываются не более 10 графиков")
                            / 2, ycenterplot - bigFontMetrics.getAscent() / 2);
            // The flag is cleared once drawn, so the warning shows only on the paint right after
            // `toomany` is set.
            planck.toomany = false;
        }

        // draw legend box
        if (planck.doplot) {
            g.setFont(smallFont);

            // set box location on screen
            int xlegoff = r.width - 85;
            // The legend sits 85 pixels from the right edge, just below the y title.
            int ylegoff = topmarg + vshift + 15;
            int widleg = 25 + smallFontMetrics.stringWidth("99999");
            int bls = smallFontMetrics.getAscent(); // legend line spacing
            // The height uses `index` rather than `index + 1` rows, and the extra 20 pixels of
            // padding hold the remaining entry.
            int hgtleg = (planck.index) * bls; // legend box height

            g.setColor(Color.black);
            // A black rectangle offset by 2 pixels serves as the legend's shadow. The box itself
            // is light yellow when bands are shown and pink otherwise.
            g.fillRect((xlegoff - 5) + 2, ylegoff - 15 + 2, widleg + 10,
                    hgtleg + 20);
            g.setColor(lightYellow);
            if (!planck.regions)
                g.setColor(Color.pink);
            g.fillRect(xlegoff - 5, ylegoff - 15, widleg + 10, hgtleg + 20);

            // draw labels in each specified color
            for (int i = 0; i < planck.index + 1; i++) {
                g.setColor(lcolor[i]);
                g.drawString(String.valueOf(planck.T[i]), xlegoff + 25,
                        ylegoff + bls * i);
                g.drawLine(xlegoff, ylegoff - bls / 2 + bls * i, xlegoff + 20,
                        ylegoff - bls / 2 + bls * i);
            }
        }
    }
}

package sytaLix.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import sytaLix.TComponent;

public class TLabel extends TComponent {
    
    //Label colours
    private Color background = new Color(0xFF, 0xFF, 0xFF);
    private Color frame = Color.DARK_GRAY;
    private Color textColour = Color.BLACK;
    
    //Actual label
    private boolean transparent = false;
    private String labelText; //Text used
    private int textWidth, textHeight, textAscent; //Text bounds and position
    boolean fixedSize = false; //If the size is kept instead of matching the text
    /**
     * The font comes from an off-screen image's graphics, so a default exists before the label has
     * a parent to measure with.
     */
    Font font = (new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)).getGraphics().getFont();
    
    //Creates a default label at the origin with a size of 0
    public TLabel(String labelText) {
        // Width and height stay 0 until the label is added and sized to its text.
        super(0, 0, 0, 0);
        this.labelText = labelText;
    }
    
    //Creates a label that is sized to its text
    public TLabel(double x, double y, String labelText) {
        super(x, y, 0, 0);
        this.labelText = labelText;
    }
    
    //Creates a label without dynamic text height
    public TLabel(double x, double y, double width, double height, String labelText) {
        super(x, y, width, height);
        fixedSize = true;
        this.labelText = labelText;
    }
    
    @Override
    public void render(Graphics2D g) {
        //Draw label box
        if(!transparent) {
            g.setColor(background);
            g.fillRect(getXI(), getYI(), getWidthI(), getHeightI());
            g.setColor(frame);
            g.drawRect(getXI(), getYI(), getWidthI(), getHeightI());
        }
        
        //Draw centered label text, clipped if it is wider than the label
        g.setColor(textColour);
        g.setFont(font);
        // Wider text is left-aligned 2 pixels in and cut 2 pixels short of the right edge. The
        // previous clip is restored so later drawing is not cut.
        if(getWidthD() < textWidth) {
            Shape clip = g.getClip();
            g.setClip(getXI(), getYI(), getWidthI() - 2, getHeightI());
            // The baseline sits half the spare height plus the ascent below the top. Height 20,
            // text height 15 and ascent 12 give 2 + 12 = 14.
            g.drawString(labelText, getXI() + 2, getYI() + ((getHeightI() - textHeight) / 2 + textAscent));
            g.setClip(clip);
        } else
            g.drawString(labelText, getXI() + (getWidthI() - textWidth) / 2, getYI() + ((getHeightI() - textHeight) / 2 + textAscent));
    }    
    
    @Override
    protected void addedToComponent() {
        // Text can only be measured once a parent supplies font metrics, so sizing waits until the
        // label is added.
        updateSizeToMatchLabel();
    }
    
    @Override
    protected void removedFromComponent() {
        return;
    }
    
    //Getters and setters
    public Color getBackgroundColour() {return background;}
    public Color getFrameColour() {return frame;}
    public Color getTextColour() {return textColour;}
    public String getText() {return labelText;}
    public boolean isFixedSize() {return fixedSize;}
    public boolean isTransparent() {return transparent;}
    public void setFixedSize(boolean fixed) {fixedSize = fixed;}
    public void setTransparent(boolean transparent) {this.transparent = transparent;}
    public void setBackgroundColour(Color background) {this.background = background;}
    public void setFrameColour(Color frame) {this.frame = frame;}
    public void setTextColour(Color textColour) {this.textColour = textColour;}
    public void setColours(Color background, Color frame, Color textColour) {//Sets all colours
        this.background = background;
        this.frame = frame;
        this.textColour = textColour;
    }
    
    @Override
    public void setHeight(double height) {//Alters text if height is changed
        super.setHeight(height);
        // The font size follows the height minus 3, so a height of 20 gives a 17 point font.
        font = font.deriveFont(getHeightI() - 3f);
        // The flag is restored afterwards, so a label that sizes to its text still does so on the
        // next text or font change.
        boolean wasFixedSize = fixedSize;
        fixedSize = true; //<- Only measures the text in the new font, the size stays as set
        updateSizeToMatchLabel();
        fixedSize = wasFixedSize;
    }
    
    @Override
    public void setDimensions(double width, double height) {
        super.setDimensions(width, height);
        font = font.deriveFont(getHeightI() - 3f);
    }
    
    public void setLabelText(String labelText) { //Sets new text and updates size
        // Null becomes an empty string, so measuring and drawing always get a string.
        this.labelText = labelText != null ? labelText : "";
        updateSizeToMatchLabel(); //<- Updates the size of the TLabel if applicable/necessary
    }
    
    public void setFontSize(double size) {//Sets new font size and updates size
        font = font.deriveFont((float) size);
        updateSizeToMatchLabel(); //<- Updates the size of the TLabel if applicable/necessary
    }
    
    public void setFont(Font font) {//Sets font
        if(font != null)
            this.font = getHeightI() > 0 ? font.deriveFont(getHeightI() - 3f) : font; //<- Keeps its own size until the label has a height
        updateSizeToMatchLabel(); //<- Updates the size of the TLabel if applicable/necessary
    }
    
    private final void updateSizeToMatchLabel() { //Simple function to change the size of the TLabel to match the label text length
        //Does nothing if the label is not currently contained in a component
        if(parentComponent == null) return;
        
        //Calculates size of TLabel to fit contents
        FontMetrics metrics = parentComponent.getFontMetrics(font);
        // Without a parent the text bounds keep their last values, which are 0 before the first
        // measurement.
        textWidth = metrics.stringWidth(labelText);
        // The height uses the maximum ascent and descent, while the baseline uses the normal
        // ascent.
        textHeight = metrics.getMaxAscent() + metrics.getMaxDescent();
        textAscent = metrics.getAscent();

        //If not a fixed size resize
        if(!fixedSize) {
            // The width is two pixels beyond the text, so text 50 wide gives a width of 52.
            width = textWidth + 2;
            height = textHeight;
        }
    }
    
}

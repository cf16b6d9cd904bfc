package unnamed;

import android.graphics.PointF;

import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Element;

/**
 * Holds one restraint parsed from XML and moves a point into the allowed area. As an Observer it
 * recomputes its parameter values whenever the observed object reports a change.
 */
public class Restraint2 implements Observer {
  
  /**
   * Stays SHORTCUT when the type attribute is not recognised, since setType ignores unknown
   * strings.
   */
  private RestraintType type = RestraintType.SHORTCUT;
  private ContentVariable param0, param1, param2, param3;
  
  private String shortcut = "keepx";
  
  /**
   * Slot layout by type: RECT center x, center y, full width, full height; LINE x1, y1, x2, y2;
   * circles center x, center y, radius; TOP_EDGE the minimum y in slot 0. Slots whose parameter is
   * null keep their last value, zero at first.
   */
  protected float[] values = new float[4];
  private float[] lineCoefficients;
  private float lineLength;
  private float[] lineBounds;
  
  public Restraint2() {
    
  }
  
  /**
   * Extracts data from an Element that describes a Restraint to reconstruct the Restraint in its original state.
   * 
   * @param host LockScreenState object; not used here
   * @param element Element object to draw data from to initialize this Restraint
   */
  public void load(LockScreenState host, Element element) throws ActionException {
    if (element == null) throw new ActionException("Restraint element is null!");
    setType(element.getAttribute("type"));
    // ONPATH and INPATH load no parameters; apply does nothing for them and constrainPoint returns
    // (0, 0).
    switch(type) {
      case SHORTCUT: 
        shortcut = element.getAttribute("shortcut");
        break;
        
      case RECT:
        param0 = new ContentVariable(element.getAttribute("param0"), Axis.SCALE_X);
        param1 = new ContentVariable(element.getAttribute("param1"), Axis.SCALE_Y);
        param2 = new ContentVariable(element.getAttribute("param2"), Axis.SCALE_X);
        param3 = new ContentVariable(element.getAttribute("param3"), Axis.SCALE_Y);
        break;
        
      case TOP_EDGE:
        param0 = new ContentVariable(element.getAttribute("param0"), Axis.SCALE_Y);
        break;
        
      case LINE:
        param0 = new ContentVariable(element.getAttribute("param0"), Axis.SCALE_X);
        param1 = new ContentVariable(element.getAttribute("param1"), Axis.SCALE_Y);
        param2 = new ContentVariable(element.getAttribute("param2"), Axis.SCALE_X);
        param3 = new ContentVariable(element.getAttribute("param3"), Axis.SCALE_Y);
        break;
        
      case ONCIRCLE:
      case INCIRCLE:
        // The radius is scaled along the X axis.
        param0 = new ContentVariable(element.getAttribute("param0"), Axis.SCALE_X);
        param1 = new ContentVariable(element.getAttribute("param1"), Axis.SCALE_Y);
        param2 = new ContentVariable(element.getAttribute("param2"), Axis.SCALE_X);
        break;
      
    }
  }
  
  /**
   * Updates the parameter variables and, if necessary, the secondary variables that this Restraint holds.
   */
  public void recalculate() {
    if (param0 != null) {
      param0.evaluate();
      values[0] = (float)param0.getValue();
    }
    if (param1 != null) {
      param1.evaluate();
      values[1] = (float)param1.getValue();
    }
    if (param2 != null) {
      param2.evaluate();
      values[2] = (float)param2.getValue();
    }
    if (param3 != null) {
      param3.evaluate();
      values[3] = (float)param3.getValue();
    }
    
    // projectOntoLine reads lineCoefficients and lineBounds, so recalculate must run at least once
    // before a LINE restraint is applied.
    if (type == RestraintType.LINE) {
      lineCoefficients = lineFromPoints(values[0], values[1], values[2], values[3]);
      lineLength = (float) Math.sqrt(Math.pow(values[0] - values[2], 2) + Math.pow(values[1] - values[3], 2));
      if (lineBounds == null) {
        lineBounds = new float[4];
      }
      // Bounds are stored as min x, min y, max x, max y, the order insideBounds expects. Example:
      // (10, 40) to (30, 20) gives {10, 20, 30, 40}.
      lineBounds[0] = (values[0] <= values[2]) ? values[0] : values[2];
      lineBounds[1] = (values[1] <= values[3]) ? values[1] : values[3];
      lineBounds[2] = (values[0] >= values[2]) ? values[0] : values[2];
      lineBounds[3] = (values[1] >= values[3]) ? values[1] : values[3];
    }
  }
  
  public RestraintType getType() {
    return type;
  }
  
  /**
   * Applies a Restraint type to the given point (x, y) to set its constrained location on a BaseElement.
   * 
   * @param element BaseElement to constrain in the path defined by the Restraint
   * @param x float, X coordinate of point
   * @param y float, Y coordinate of point
   */
  public void apply(BaseElement element, float x, float y) {
    switch(type) {
      case SHORTCUT:
        // Slots 2 and 3 of the element receive the constrained x and y in every branch. keepx pins
        // x to slot 0 and lets y follow the touch; keepy pins y to slot 1. Any other shortcut
        // leaves the element unchanged.
        if ("keepx".equals(shortcut)) {
          element.setValue(3, y);
          element.setValue(2, element.getValue(0));
        } else if ("keepy".equals(shortcut)) {
          element.setValue(2, x);
          element.setValue(3, element.getValue(1));
        }
        break;
        
      case RECT:
        clampRect(element, x, y);
        break;
        
      case TOP_EDGE:
        element.setValue(2, x);
        // Only a lower limit on y: with values[0] = 100, y = 80 becomes 100 and y = 150 stays 150.
        // X is never limited.
        if (y < values[0]) {
          element.setValue(3, values[0]);
        } else {
          element.setValue(3, y);
        }
        break;
        
      case LINE:
        float[] foot = projectOntoLine(x, y, values[0], values[1], values[2], values[3]);
        if (foot != null) {
          element.setValue(2, foot[0]);
          element.setValue(3, foot[1]);
        }
        break;
        
      case ONCIRCLE:
        float[] footCircle = projectOntoCircle(x, y, values[0], values[1], values[2]);
        if (footCircle != null) {
          element.setValue(2, footCircle[0]);
          element.setValue(3, footCircle[1]);
        }
        break;
        
      case INCIRCLE:
        float[] footInCircle = projectInsideCircle(x, y, values[0], values[1], values[2]);
        if (footInCircle != null) {
          element.setValue(2, footInCircle[0]);
          element.setValue(3, footInCircle[1]);
        }
        break;

      default:
        break;
    }
  }
  
  /**
   * Constrains the touch point and returns the constrained location. Only the "keepy" shortcut
   * also moves the given BaseElement.
   * 
   * @param element BaseElement object that will be displacable by the Restraint
   * @param x float, X coordinate of point
   * @param y float, Y coordinate of point
   * @return a PointF object specifying the constrained point
   */
  public PointF constrainPoint(BaseElement element, float x, float y) {
    PointF point = new PointF();
    switch(type) {
      case SHORTCUT:
        // An unrecognised shortcut leaves the returned point at (0, 0).
        if ("keepx".equals(shortcut)) {
          point.set(element.getValue(0), y);
        } else if ("keepy".equals(shortcut)) {
          element.setValue(2, x);
          element.setValue(3, element.getValue(1));
          point.set(x, element.getValue(1));
        }
        break;
        
      case RECT:
        point = clampRectPoint(element, x, y);
        break;
        
      case TOP_EDGE:
        point.x = x;
        if (y < values[0]) {
          point.y = values[0];
        } else {
          point.y = y;
        }
        break;
        
      case LINE:
        float[] foot = projectOntoLine(x, y, values[0], values[1], values[2], values[3]);
        if (foot != null) {
          point.x = foot[0];
          point.y = foot[1];
        }
        break;
        
      case ONCIRCLE:
        float[] nearestPoint = projectOntoCircle(x, y, values[0], values[1], values[2]);
        if (nearestPoint != null) {
          point.x = nearestPoint[0];
          point.y = nearestPoint[1];
        }
        break;
        
      case INCIRCLE:
        float[] inPoint = projectInsideCircle(x, y, values[0], values[1], values[2]);
        if (inPoint != null) {
          point.x = inPoint[0];
          point.y = inPoint[1];
        }
        break;

      default:
        break;
        
    }
    return point;
  }
  
  /**
   * Clamps each axis on its own to the box centred on (values[0], values[1]). Example: center x
   * 100 and width 40 allow 80 to 120, so x = 130 becomes 120.
   */
  private void clampRect(BaseElement element, float x, float y) {
    if (Math.abs(x - values[0]) <= values[2] / 2f) {
      element.setValue(2, x);
    } else {
      if (x > values[0]) {
        element.setValue(2, values[0] + values[2] / 2f);
      } else {
        element.setValue(2, values[0] - values[2] / 2f);
      }
    }
    
    if (Math.abs(y - values[1]) <= values[3] / 2f) {
      element.setValue(3, y);
    } else {
      if (y > values[1]) {
        element.setValue(3, values[1] + values[3] / 2f);
      } else {
        element.setValue(3, values[1] - values[3] / 2f);
      }
    }
  }
  
  /**
   * Same limits as clampRect, but the point is returned instead of written; the two must be
   * changed together.
   */
  private PointF clampRectPoint(BaseElement element, float x, float y) {
    PointF point = new PointF();
    if (Math.abs(x - values[0]) <= values[2] / 2f) {
      point.x = x;
    } else {
      if (x > values[0]) {
        point.x = values[0] + values[2] / 2f;
      } else {
        point.x = values[0] - values[2] / 2f;
      }
    }
    
    if (Math.abs(y - values[1]) <= values[3] / 2f) {
      point.y = y;
    } else {
      if (y > values[1]) {
        point.y = values[1] + values[3] / 2f;
      } else {
        point.y = values[1] - values[3] / 2f;
      }
    }
    return point;
  }
  
  /**
   * Gets the foot of the perpendicular from a point to the given line
   * 
   * @param ptX
   *            The x value of the point that is not on the line
   * @param ptY
   *            The y value of the point that is not on the line
   * @param lx
   *            The x value of the first point in the line
   * @param ly
   *            The y value of the first point in the line
   * @param rx
   *            The x value of the second point in the line
   * @param ry
   *            The y value of the second point in the line
   * @return
   *         An array with the coordinates of the foot of the perpendicular
   *         from the point to the line
   */
  public float[] projectOntoLine(float ptX, float ptY, float lx, float ly, float rx, float ry) {
    float[] foot;
    // The line comes from lineCoefficients and the bounds from lineBounds, both set in
    // recalculate; the endpoint arguments only choose the nearer end. A point exactly on the
    // infinite line is kept as given.
    if (lineCoefficients[0] * ptX + lineCoefficients[1] * ptY + lineCoefficients[2] == 0) {
      foot = new float[] { ptX, ptY };
    } else {
      foot = perpendicularFoot(lineCoefficients[0], lineCoefficients[1], lineCoefficients[2], ptX, ptY);
    }
    
    // A foot beyond the segment snaps to the nearer endpoint, compared by x distance. For a
    // vertical line (b == 0) both x distances are equal, so y distance is used. Example: segment
    // (0, 0) to (10, 0) and foot (15, 0) give (10, 0). Ties go to the second endpoint.
    if (!insideBounds(foot[0], foot[1], lineBounds)) {
      float distX1 = Math.abs(lx - foot[0]);
      float distX2 = Math.abs(rx - foot[0]);
      if (lineCoefficients[1] == 0) {
        distX1 = Math.abs(ly - foot[1]);
        distX2 = Math.abs(ry - foot[1]);   
      }
      if (distX1 < distX2) {
        foot[0] = values[0];
        foot[1] = values[1];
      } else {
        foot[0] = values[2];
        foot[1] = values[3];
      }
    }
    
    return foot;
  }
  
  /**
   * Gets the point on the circumference which is closest to a point
   * 
   * @param ptX
   *            The x value of the point that is not on the circumference
   * @param ptY
   *            The y value of the point that is not on the circumference
   * @param centerX
   *            The x value of the center of the circle
   * @param centerY
   *            The y value of the center of the circle
   * @param radius
   *            The radius of the circle
   * @return
   *         An array with the coordinates of the point on the circumference
   *         which is closest to the given point
   */
  public float[] projectOntoCircle(float ptX, float ptY, float centerX, float centerY, float radius) {
    float dist = distance(ptX, ptY, centerX, centerY);
    float[] closestPt;
    // Points within 1 unit of the circumference are returned unchanged; others are scaled along
    // the ray from the center. Example: center (0, 0), radius 10 and point (30, 40) give distance
    // 50 and result (6, 8).
    if (Math.abs(dist - radius) < 1) {
      closestPt = new float[] { ptX, ptY };
    } else {
      closestPt = new float[] { ((ptX - centerX) * radius / dist + centerX), ((ptY - centerY) * radius / dist + centerY) };
    }
    return closestPt;
  }
  
  /**
   * Gets the point inside a circle which is closest to a point
   * 
   * @param ptX
   *            The x value of the point that is not on the circumference
   * @param ptY
   *            The y value of the point that is not on the circumference
   * @param centerX
   *            The x value of the center of the filled circle
   * @param centerY
   *            The y value of the center of the filled circle
   * @param radius
   *            The radius of the filled circle
   * @return
   *         An array with the coordinates of the point within the circle
   *         which is closest to the given point
   */
  private float[] projectInsideCircle(float ptX, float ptY, float centerX, float centerY, float radius) {
    float dist = distance(ptX, ptY, centerX, centerY);
    // Points strictly inside are kept. Others are pulled to radius - 1 so the result passes the
    // strict test in insideCircle. Example: radius 10 and point (30, 40) give (5.4, 7.2).
    if (dist < radius) {
      return new float[] { ptX, ptY };
    } else {
      radius -= 1;
      return new float[] { ((ptX - centerX) * radius / dist + centerX), ((ptY - centerY) * radius / dist + centerY) };
    }
  }
  
  private void setType(String t) {
    if ("shortcut".equals(t)) {
      type = RestraintType.SHORTCUT;
    } else if ("line".equals(t)) {
      type = RestraintType.LINE;
    } else if ("rect".equals(t)) {
      type = RestraintType.RECT;
    } else if ("oncircle".equals(t)) {
      type = RestraintType.ONCIRCLE;
    } else if ("incircle".equals(t)) {
      type = RestraintType.INCIRCLE;
    } else if ("onpath".equals(t)) {
      type = RestraintType.ONPATH;
    } else if ("inpath".equals(t)) {
      type = RestraintType.INPATH;
    } else if ("topedge".equals(t)) {
      type = RestraintType.TOP_EDGE;
    }
  }
  
  // Math Utils -------------
  public static float[] lineFromPoints(float x1, float y1, float x2, float y2) {
    // Returns a, b, c for a*x + b*y + c = 0. Two identical points take the vertical branch.
    // Example: (0, 1) and (2, 5) give a = 2, b = -1, c = 1, that is y = 2x + 1. Every branch sets
    // a or b to a nonzero value.
    float a, b, c;
    if (x1 == x2) {
      a = 1f;
      b = 0f;
      c = -x1;
    } else if (y1 == y2) {
      a = 0f;
      b = 1f;
      c = -y1;
    } else {
      a = (y1 - y2) / (x1 - x2);
      b = -1f;
      c = y1 - ((y1 - y2) * x1 / (x1 - x2));
    }
    return new float[] { a, b, c };
  }
  
  public static float[] perpendicularFoot(float a, float b, float c, float ptX, float ptY) {
    // Foot of the perpendicular from the point to a*x + b*y + c = 0; a and b must not both be
    // zero. Example: a = 0, b = 1, c = 0 (the x axis) and point (3, 4) give (3, 0).
    float x = ((b * b * ptX) - (a * b * ptY) - (a * c)) / ((a * a) + (b * b));
    float y = ((a * a * ptY) - (a * b * ptX) - (b * c)) / ((a * a) + (b * b));
    return new float[] { x, y };
  }
  public static boolean insideBounds(float x, float y, float[] bounds) {
    // Points on the edges count as inside.
    return (x >= bounds[0] && x <= bounds[2] && y >= bounds[1] && y <= bounds[3]);
  }
  
  public static float distance(float x1, float y1, float x2, float y2) {
    return (float) Math.sqrt(Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));
  }

  /**
   * Checks whether a point lies strictly inside the circle of the given center and radius.
   */
  public static boolean insideCircle(float ptX, float ptY, float centerX, float centerY, float radius) {
    return distance(ptX, ptY, centerX, centerY) < radius;
  }

  @Override
  public void update(Observable o, Object data) {
    // The observed object and data are ignored; every notification recomputes all values.
    recalculate();
  }

}

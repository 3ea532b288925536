/*
 * Swipe-menu RecyclerView that adds a getter for the position of the item last touched by the base
 * class. All constructors and the touch handler pass straight through to the superclass.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MySwipeRecyclerView extends SwipeRecyclerView {
  public MySwipeRecyclerView(Context context) {
    super(context);
  }

  public MySwipeRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MySwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  public int getOpenMenuPos(){
    // Reads the base class field that tracks the last touched item position.
    return mOldTouchedPosition;
  }
}

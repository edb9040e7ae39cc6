/*
 * Collects raw touch events in a queue and, on each update, maps them into game coordinates and
 * routes them to the single view that has captured the pointer. updateTouchPos only enqueues;
 * update drains the queue before updating every view, so touch handlers run inside the update
 * pass. A down event hit-tests views from the end of the list toward the front, and the first hit
 * captures that pointer id. Later move and up events go only to that view until an up with the
 * same id releases it. draw walks the list front to back, so later views are drawn after earlier
 * ones.
 */
package lib.melon.uimgr;

import android.view.MotionEvent;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.object.Entity;
import app.melon.icompass.ui.core.UIView;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UIMgrCore extends Entity {
    /**
     * List order matters: draw uses it front to back, while hit testing uses it back to front.
     */
    LinkedList<UIView> m_uiList = new LinkedList<>();  
    UIView m_captured_view = null;
    /**
     * Only one pointer is tracked at a time; this is -1 whenever no view holds a capture.
     */
    int m_pointerId = -1;


    // TouchEvent 클래스 선언
    class TouchEvent {
        float x, y;
        int action;
        int pointerId;
        boolean bPointerUp;         // gesture event 상태가 up 이면 true, down or move 이면false

        TouchEvent(float x, float y, int action, int pointerId, boolean bPointerUp){
            this.x = x;
            this.y = y;
            this.action = action;
            this.pointerId = pointerId;
            this.bPointerUp = bPointerUp;
        }
    }

    /**
     * A concurrent queue, so updateTouchPos can add events while process_touch_event polls them
     * without extra locking.
     */
    protected ConcurrentLinkedQueue<TouchEvent> m_event_queue = new ConcurrentLinkedQueue<>();

    /**
     * Dropping the capture along with the views keeps a later up or move from reaching a view that
     * is no longer in the list.
     */
    protected void clear_ui(){
        m_uiList.clear();
        m_event_queue.clear();          // event 도 모두 삭제
        m_captured_view = null;
        m_pointerId = -1;
    }

    public void draw(GameRenderer renderer){
        for(UIView one_object : m_uiList){
            one_object.draw(renderer);
        }
    }


    protected void process_touch_event(){
        while(true){
            TouchEvent cur_event = m_event_queue.poll();
            if(cur_event==null)
                break;

            float x = cur_event.x;
            float y = cur_event.y;
            int action = cur_event.action;
            int pointerID = cur_event.pointerId;
            boolean bPointUp = cur_event.bPointerUp;

            // Maps view coordinates into game space; with a raw x of 540, an offset of 60 and a
            // ratio of 0.5, new_x is 240.
            float new_x = (x - ms_gameApp.m_offsetX_for_point) * ms_gameApp.m_reverseWidthRatio_for_point;    // => x는 view위의 좌표, m_offsetX는 뷰의 좌표, m_revers~ 는 땡기는 비율
            float new_y = (y - ms_gameApp.m_offsetY_for_point) * ms_gameApp.m_reverseHeightRatio_for_point;

            if(bPointUp){
                // 등록된 pointer ID와 현재 UP 이벤트의 pointer ID가 같다면,
                // pointer ID 해제 및 해당 view에 Point Up 객체 메소드 실행
                if(-1!=m_pointerId && pointerID==m_pointerId){
                    m_pointerId = -1;

                    if(null!=m_captured_view)
                        m_captured_view.on_point_up(new_x, new_y);

                    m_captured_view = null;

                }
                // Up events end here whether or not they matched, so the -1 coordinate check and
                // the switch below never see them.
                continue;
            }


            if(-1==new_x || -1==new_y)
                continue;

            switch(action){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_2_DOWN:
                case MotionEvent.ACTION_POINTER_3_DOWN:
                    // A down from another finger is ignored while a pointer already holds a
                    // capture.
                    if(-1==m_pointerId && m_uiList.size()>0){
                        // list 의 뒤부터 앞으로 올라오면서
                        ListIterator<UIView> iter = m_uiList.listIterator(m_uiList.size() - 1);
                        iter.next();

                        // detect ui to point
                        while (iter.hasPrevious()) {
                            UIView one_view = iter.previous();

                            // hit test
                            UIView captured_view = one_view.HitTest(new_x, new_y);
                            if(null != captured_view){
                                m_pointerId = pointerID;
                                captured_view.on_point_down(new_x, new_y);
                                m_captured_view = captured_view;
                                break;
                            }
                        }   // while

                    } // if
                break;

                case MotionEvent.ACTION_MOVE:
                    // 등록된 point ID와 현재 Move 이벤트 포인터의 id가 같으면 잡힌 view에 이동 전달
                    if(-1!=m_pointerId && pointerID==m_pointerId) {

                        if(null!=m_captured_view){
                            // 해당 pointer의 view에 Point Move 객체 메소드 실행
                            m_captured_view.on_point_move(new_x, new_y);
                        }
                    }
                break;
            }
        }
    }


    public void update(float dt){
        process_touch_event();

        for(UIView one_object : m_uiList){
            one_object.update(dt);
        }

    }

    public void updateTouchPos(float x, float y, int action, int pointerId, boolean bPointUp){
        m_event_queue.add( new TouchEvent( x, y, action, pointerId, bPointUp) );
    }
}

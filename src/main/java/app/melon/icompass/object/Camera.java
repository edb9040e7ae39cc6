/*
 * A single shared camera whose y position chases a destination with eased speed, and once it
 * arrives and a stop countdown runs out, drifts toward smaller y at the idle speed. Callers set
 * the destination with set_dest_pos_y, call update(dt) each frame, then read pos_x and pos_y,
 * while reset restores the starting state. All state is static, so every caller moves the same
 * camera.
 */
package app.melon.icompass.object;

public class Camera {
    private static float ms_posX;
    private static float ms_posY;
    /**
     * Destination y; set_pos_y and set_pos write it together with the position, so the camera
     * jumps there with no easing.
     */
    private static float ms_dest_y;

    private static float ms_idle_speed = 60; //사용자가 스크롤 만지지 않을 때 자동으로 이동하는 속도
    public static final float ms_initial_idle_speed = 10; //시작시 아이들 속도
    public static final float ms_max_add_idle_speed = 45; //아이들 속도에 더할 수 있는 최대값
    /**
     * Signed speed: positive moves toward larger y, negative toward smaller y.
     */
    static float ms_cur_camera_speed;
    private static final float ms_camera_speed = 510; //카메라 최대 이동 속도

    /**
     * Seconds left at the destination before idle drift starts.
     */
    private static float ms_scroll_stop_count = 1;
    private static final float ms_max_scroll_stop_count = 1;

    static public float pos_x(){return ms_posX;}        //x 좌표값 반환
    static public float pos_y(){return ms_posY;}        //y 좌표값 반환
    static public float get_dest_y(){return ms_dest_y;}  //목적지 y 좌표값 반환
    static public void set_pos_x(float x ){ms_posX = x;}
    static public void set_pos_y(float y ){ms_posY = ms_dest_y = y;}
    static public void set_pos(float x, float y){ms_posX = x;	ms_posY=ms_dest_y=y;}

    /**
     * Refilling the countdown means any new destination, even the current y, delays idle drift by
     * one second.
     */
    static public void set_dest_pos_y(float y){ms_dest_y=y; ms_scroll_stop_count = ms_max_scroll_stop_count;}

    static public void update(float dt) {
        float dist = ms_dest_y - ms_posY; //카메라와 목적지 위치의 차를 나타냄

        if(dist > 0)
        {
            // The target is 5.1 per unit of distance, clamped to 10..510: a distance of 50 gives
            // 255, and a distance of 1 gives 5.1, which is raised to 10.
            float target_speed = ms_camera_speed * dist / 100; //거리에 비례하는 목표 속도
            if(target_speed > ms_camera_speed)
                target_speed = ms_camera_speed;
            else if(target_speed < 10.0f)
                target_speed = 10.0f;

            //카메라가 목적지를 향해 보간되는 과정을 비선형적으로 표현
            float ga_velcity = 5.0f;
            float eq_velocity = 0.0f;
            float damper_velocity = 0.0f;
            if(ms_cur_camera_speed > target_speed)
            {
                // Speed closes the gap to the target at rate 5 per second: from 0 toward 255 with
                // dt 0.016 it gains 20.4, and the clamp stops an overshoot when dt exceeds 0.2.
                eq_velocity = (ms_cur_camera_speed - target_speed);
                damper_velocity = ga_velcity * eq_velocity;
                ms_cur_camera_speed -= damper_velocity * dt;
                if(ms_cur_camera_speed < target_speed) ms_cur_camera_speed = target_speed;
            }
            else if(ms_cur_camera_speed < target_speed)
            {
                eq_velocity = (target_speed - ms_cur_camera_speed);
                damper_velocity = ga_velcity * eq_velocity;
                ms_cur_camera_speed += damper_velocity * dt;
                if(ms_cur_camera_speed > target_speed) ms_cur_camera_speed = target_speed;
            }

            //다시 카메라 위치를 갱신
            dist = ms_cur_camera_speed * dt;
            // If the step would pass the destination, the camera lands on it exactly, so dist
            // becomes 0 and the idle branch runs.
            if(ms_dest_y - ms_posY >= dist)
            {
                ms_posY += dist;
            }
            else
            {
                ms_posY=ms_dest_y;
            }
        }
        else if(dist < 0)
        {
            // This mirrors the branch above with a negative target clamped to -510..-10.
            float target_speed = (ms_camera_speed * dist) / 100;
            if(target_speed < -ms_camera_speed)
                target_speed = -ms_camera_speed;
            else if(target_speed > -10.0f)
                target_speed = -10.0f;

            //카메라가 목적지를 향해 보간되는 과정을 비선형적으로 표현
            float ga_velcity = 5.0f;
            float eq_velocity = 0.0f;
            float damper_velocity = 0.0f;
            if(ms_cur_camera_speed > target_speed)
            {
                eq_velocity = (ms_cur_camera_speed - target_speed);
                damper_velocity = ga_velcity * eq_velocity;
                ms_cur_camera_speed -= damper_velocity * dt;
                if(ms_cur_camera_speed < target_speed) ms_cur_camera_speed = target_speed;
            }
            else if(ms_cur_camera_speed < target_speed)
            {
                eq_velocity = (target_speed - ms_cur_camera_speed);
                damper_velocity = ga_velcity * eq_velocity;
                ms_cur_camera_speed += damper_velocity * dt;
                if(ms_cur_camera_speed > target_speed) ms_cur_camera_speed = target_speed;
            }

            //다시 카메라 위치를 갱신
            dist = ms_cur_camera_speed * dt;
            // Both sides are negative here, so this checks that the step does not pass the
            // destination.
            if(ms_dest_y - ms_posY <= dist)
            {
                ms_posY += dist;
            }
            else
            {
                ms_posY=ms_dest_y;
            }
        }
        else
        {
            // The countdown runs only while the camera sits at the destination.
            if(ms_scroll_stop_count > 0 ) ms_scroll_stop_count -= dt;// 스크롤 멈춤 카운트를 감소.

            //일정 시간 동안 입력이 없으면 아이들 속도로 천천히 이동
            if(ms_scroll_stop_count <= 0 )
            {
                // Moving the position and destination together keeps dist at 0, so the drift
                // repeats every frame until a new destination is set.
                ms_posY = ms_dest_y = ms_posY - ms_idle_speed * dt;	//카메라를 내림
                // Storing the drift as speed means a following chase eases from that velocity.
                ms_cur_camera_speed = -ms_idle_speed;
            }
            else
            {
                ms_cur_camera_speed = 0;
            }
        }//end of else(dist == 0)

    }//end of Update(float dt)

    static public void set_idle_speed(float _speed)     { ms_idle_speed = _speed;}

    /**
     * Reset also restores the idle speed to 10 and refills the stop countdown.
     */
    static public void reset(){ms_posX=ms_posY=ms_dest_y=ms_cur_camera_speed=0; ms_idle_speed=ms_initial_idle_speed; ms_scroll_stop_count=ms_max_scroll_stop_count;}

}//end of class Camera

package evridor.sdk;

/**
 * 按当前状态掩码为控制器切换处理策略，状态在短时间内全部清除时执行任务
 *
 */
class DelayedStateListener
  implements ItemObserver
{
  private static final long DELAY_MS = 200L;
  /**
   * Starts with bits 0 and 1 set; state changes only ever add bits.
   */
  private int sensorMask = 3;
  private final long startTime = System.currentTimeMillis();
  private final long[] sensorTime = { -1L, -1L, -1L };

  @Override
  public void onItemStateChanged(ModeController controller, int sensor)
  {
    this.sensorMask = (sensor | this.sensorMask);
    controller.setStrategy(BitmaskTracker.create(this.sensorMask));
  }

  @Override
  public void onItemRemoved(ModeController controller, int sensor)
  {
    // sensor also indexes sensorTime, so it must be 0, 1 or 2.
    this.sensorMask &= (sensor ^ 0xFFFFFFFF);
    this.sensorTime[sensor] = System.currentTimeMillis();
    ItemObserver strategy;
    // After the DELAY_MS window the strategy follows the remaining mask.
    // Within it, nothing changes until the mask is empty, and then the task runs.
    if (this.sensorTime[sensor] - this.startTime > DELAY_MS)
    {
      strategy = BitmaskTracker.create(this.sensorMask);
    }
    else
    {
      if (this.sensorMask != 0)
        return;
      controller.runTask();
      strategy = new TapDetector();
    }
    controller.setStrategy(strategy);
  }
}

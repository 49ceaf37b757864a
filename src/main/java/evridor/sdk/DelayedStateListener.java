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
  public void onItemStateChanged(ModeController controller, int paramInt)
  {
    this.sensorMask = (paramInt | this.sensorMask);
    controller.setStrategy(BitmaskTracker.create(this.sensorMask));
  }

  @Override
  public void onItemRemoved(ModeController controller, int paramInt)
  {
    // paramInt also indexes sensorTime, so it must be 0, 1 or 2.
    this.sensorMask &= (paramInt ^ 0xFFFFFFFF);
    this.sensorTime[paramInt] = System.currentTimeMillis();
    ItemObserver localObject;
    // The literal 200 matches DELAY_MS. After that window the strategy follows the remaining mask.
    // Within it, nothing changes until the mask is empty, and then the task runs.
    if (this.sensorTime[paramInt] - this.startTime > 200L)
    {
      localObject = BitmaskTracker.create(this.sensorMask);
    }
    else
    {
      if (this.sensorMask != 0)
        return;
      controller.runTask();
      localObject = new TapDetector();
    }
    controller.setStrategy(localObject);
  }
}

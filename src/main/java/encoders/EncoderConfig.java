package encoders;

import typing.EncoderSetup;
import typing.TypedBuilder;

/**
 * Table that binds each model class to its encoder. A class left out here gets no encoder from
 * this setup.
 */
public final class EncoderConfig implements EncoderSetup {
    /**
     * Typed as EncoderSetup, so callers see only that interface.
     */
    public static final EncoderSetup INSTANCE = new EncoderConfig();

    /**
     * Reading each encoder's static field triggers that encoder class's static initialization. So
     * its field tags are built by this call at the latest.
     */
    public final void configure(final TypedBuilder<?> typedBuilder) {
        // Each model class appears once. It is paired with the encoder whose encode method casts
        // to that same class.
        typedBuilder.register(ReportData.class, ReportDataEncoder.INSTANCE);
        typedBuilder.register(LoggingContext.class, LoggingContextEncoder.INSTANCE);
        typedBuilder.register(StatsEntry.class, StatsEntryEncoder.INSTANCE);
        typedBuilder.register(TimingEntry.class, TimingEntryEncoder.INSTANCE);
        typedBuilder.register(CountEntry.class, CountEntryEncoder.INSTANCE);
        typedBuilder.register(DurationEntry.class, DurationEntryEncoder.INSTANCE);
        // ReportEncoder's singleton field is named encode. This reads that field, not the encode
        // method.
        typedBuilder.register(Report.class, ReportEncoder.encode);
        typedBuilder.register(ReportHeader.class, ReportHeaderEncoder.INSTANCE);
        typedBuilder.register(ResultSummary.class, ResultSummaryEncoder.INSTANCE);
        typedBuilder.register(InputDescription.class, InputDescriptionEncoder.INSTANCE);
        typedBuilder.register(ErrorDetails.class, ErrorDetailsEncoder.INSTANCE);
        typedBuilder.register(ErrorCause.class, ErrorCauseEncoder.INSTANCE);
        typedBuilder.register(OptionSet.class, OptionSetEncoder.INSTANCE);
        typedBuilder.register(ModuleInfo.class, ModuleInfoEncoder.INSTANCE);
        typedBuilder.register(ModuleState.class, ModuleStateEncoder.INSTANCE);
        typedBuilder.register(ModuleVersion.class, ModuleVersionEncoder.INSTANCE);
        typedBuilder.register(PipelineInfo.class, PipelineInfoEncoder.INSTANCE);
        typedBuilder.register(StageInfo.class, StageInfoEncoder.INSTANCE);
        typedBuilder.register(EmptyHolderFive.class, EmptyHolderFiveEncoder.INSTANCE);
        typedBuilder.register(ProcessorInfo.class, ProcessorInfoEncoder.INSTANCE);
        typedBuilder.register(ResourceUsage.class, ResourceUsageEncoder.INSTANCE);
        typedBuilder.register(ProcessorState.class, ProcessorStateEncoder.INSTANCE);
        // SessionRecord goes to SessionEncoder2, while SessionInfo below goes to SessionEncoder.
        // Swapping them would make each cast fail.
        typedBuilder.register(SessionRecord.class, SessionEncoder2.INSTANCE);
        typedBuilder.register(QueueInfo.class, QueueInfoEncoder.INSTANCE);
        typedBuilder.register(FrameRecord.class, FrameEncoder.INSTANCE);
        typedBuilder.register(ThreadRecord.class, ThreadEncoder.INSTANCE);
        typedBuilder.register(SizeInfo.class, SizeInfoEncoder.INSTANCE);
        typedBuilder.register(TagKey.class, TagKeyEncoder.INSTANCE);
        typedBuilder.register(SeriesPoint.class, SeriesEncoderTwo.INSTANCE);
        typedBuilder.register(SeriesRange.class, SeriesRangeEncoder.INSTANCE);
        typedBuilder.register(EmptyHolderTen.class, EmptyHolderTenEncoder.INSTANCE);
        typedBuilder.register(SeriesWindow.class, SeriesEncoderFive.INSTANCE);
        typedBuilder.register(ValueTypeA.class, SeriesEncoderNine.INSTANCE);
        typedBuilder.register(SampleInfo.class, SampleInfoEncoder.INSTANCE);
        typedBuilder.register(ValueTypeB.class, ValueTypeBEncoder.INSTANCE);
        typedBuilder.register(SampleRate.class, SampleRateEncoder.INSTANCE);
        typedBuilder.register(SampleCount.class, SampleCountEncoder.INSTANCE);
        typedBuilder.register(LatencyInfo.class, LatencyInfoEncoder.INSTANCE);
        typedBuilder.register(LatencyBucket.class, SeriesEncoderFour.INSTANCE);
        typedBuilder.register(CacheInfo.class, CacheInfoEncoder.INSTANCE);
        typedBuilder.register(CacheState.class, CacheStateEncoder.INSTANCE);
        typedBuilder.register(CacheStats.class, CacheStatsEncoder.INSTANCE);
        typedBuilder.register(ShapeInfo.class, ShapeInfoEncoder.INSTANCE);
        typedBuilder.register(ConfigSnapshot.class, ConfigSnapshotEncoder.INSTANCE);
        typedBuilder.register(DeviceState.class, DeviceStateEncoder.INSTANCE);
        typedBuilder.register(BatteryInfo.class, SeriesEncoderSeven.INSTANCE);
        typedBuilder.register(MemoryInfo.class, SeriesEncoderThree.INSTANCE);
        // SessionEncoder and EventEncoder expose their singleton as lowercase instance rather than
        // INSTANCE.
        typedBuilder.register(SessionInfo.class, SessionEncoder.instance);
        typedBuilder.register(StorageInfo.class, StorageInfoEncoder.INSTANCE);
        typedBuilder.register(NetworkInfo.class, NetworkInfoEncoder.INSTANCE);
        typedBuilder.register(DisplayInfo.class, DisplayInfoEncoder.INSTANCE);
        typedBuilder.register(SensorInfo.class, SensorInfoEncoder.INSTANCE);
        typedBuilder.register(CameraInfo.class, CameraInfoEncoder.INSTANCE);
        typedBuilder.register(LensInfo.class, LensInfoEncoder.INSTANCE);
        typedBuilder.register(ExposureInfo.class, ExposureInfoEncoder.INSTANCE);
        typedBuilder.register(OperationInfo.class, OperationInfoEncoder.INSTANCE);
        typedBuilder.register(OperationResult.class, OperationResultEncoder.INSTANCE);
        typedBuilder.register(OperationError.class, OperationErrorEncoder.INSTANCE);
        typedBuilder.register(EmptyValue.class, EmptyValueEncoder.INSTANCE);
        typedBuilder.register(DeviceRecord.class, DeviceEncoder.INSTANCE);
        typedBuilder.register(CallbackInfo.class, CallbackInfoEncoder.INSTANCE);
        typedBuilder.register(CallbackResult.class, CallbackResultEncoder.INSTANCE);
        typedBuilder.register(UserRecord.class, UserEncoder.INSTANCE);
        typedBuilder.register(RequestInfo.class, RequestInfoEncoder.INSTANCE);
        typedBuilder.register(RequestResult.class, RequestResultEncoder.INSTANCE);
        typedBuilder.register(ResponseInfo.class, ResponseInfoEncoder.INSTANCE);
        typedBuilder.register(ResponseResult.class, ResponseResultEncoder.INSTANCE);
        typedBuilder.register(RateInfo.class, RateInfoEncoder.INSTANCE);
        typedBuilder.register(CurrencyRates.class, CurrencyRatesEncoder.INSTANCE);
        typedBuilder.register(KeyInfo.class, KeyInfoEncoder.INSTANCE);
        typedBuilder.register(ValueKey.class, ValueKeyEncoder.INSTANCE);
        typedBuilder.register(EntryInfo.class, EntryInfoEncoder.INSTANCE);
        typedBuilder.register(EntryValue.class, EntryValueEncoder.INSTANCE);
        typedBuilder.register(TaskInfo.class, TaskInfoEncoder.INSTANCE);
        typedBuilder.register(TaskResult.class, TaskResultEncoder.INSTANCE);
        typedBuilder.register(LogRecord.class, LogEncoder.INSTANCE);
        typedBuilder.register(BinaryRecord.class, BinaryEncoder.INSTANCE);
        typedBuilder.register(TaskState.class, TaskStateEncoder.INSTANCE);
        typedBuilder.register(TaskError.class, TaskErrorEncoder.INSTANCE);
        typedBuilder.register(OutputDescription.class, OutputDescriptionEncoder.INSTANCE);
        typedBuilder.register(EventFields.class, EventFieldsEncoder.INSTANCE);
        typedBuilder.register(Constants.class, SeriesEncoderEight.INSTANCE);
        typedBuilder.register(AccelerationInfo.class, AccelerationInfoEncoder.INSTANCE);
        typedBuilder.register(ModuleOptions.class, ModuleOptionsEncoder.INSTANCE);
        typedBuilder.register(EmptyHolder.class, SeriesEncoderOne.INSTANCE);
        typedBuilder.register(ModuleSource.class, ModuleSourceEncoder.INSTANCE);
        typedBuilder.register(FormatInfo.class, FormatInfoEncoder.INSTANCE);
        typedBuilder.register(FormatDetails.class, FormatDetailsEncoder.INSTANCE);
        typedBuilder.register(EventRecord.class, EventEncoder.instance);
    }
}

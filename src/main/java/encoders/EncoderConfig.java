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
        // Each model class appears once, paired with the encoder registered for it.
        typedBuilder.register(ReportData.class, ReportDataEncoder.INSTANCE);
        typedBuilder.register(LoggingContext.class, LoggingContextEncoder.INSTANCE);
        typedBuilder.register(StatsEntry.class, StatsEntryEncoder.INSTANCE);
        typedBuilder.register(TimingEntry.class, TimingEntryEncoder.INSTANCE);
        typedBuilder.register(CountEntry.class, CountEntryEncoder.INSTANCE);
        typedBuilder.register(DurationEntry.class, DurationEntryEncoder.INSTANCE);
        typedBuilder.register(Report.class, ReportEncoder.INSTANCE);
        typedBuilder.register(ReportHeader.class, ReportHeaderEncoder.INSTANCE);
        typedBuilder.register(ResultSummary.class, ResultSummaryEncoder.INSTANCE);
        typedBuilder.register(InputDescription.class, InputDescriptionEncoder.INSTANCE);
        typedBuilder.register(ErrorDetails.class, ErrorDetailsEncoder.INSTANCE);
        typedBuilder.register(ErrorCause.class, ErrorCauseEncoder.INSTANCE);
        typedBuilder.register(OptionSet.class, OptionSetEncoder.INSTANCE);
        typedBuilder.register(ModuleInfo.class, ObjectEncoderH.INSTANCE);
        typedBuilder.register(ModuleState.class, ObjectEncoderK.INSTANCE);
        typedBuilder.register(ModuleVersion.class, ObjectEncoderE.INSTANCE);
        typedBuilder.register(PipelineInfo.class, PipelineInfoEncoder.INSTANCE);
        typedBuilder.register(StageInfo.class, StageInfoEncoder.INSTANCE);
        typedBuilder.register(EmptyHolderFive.class, EmptyHolderFiveEncoder.INSTANCE);
        typedBuilder.register(ProcessorInfo.class, ProcessorInfoEncoder.INSTANCE);
        typedBuilder.register(ResourceUsage.class, ResourceUsageEncoder.INSTANCE);
        typedBuilder.register(ProcessorState.class, ProcessorStateEncoder.INSTANCE);
        // SessionRecord goes to SessionRecordEncoder, while SessionInfo below goes to SessionEncoder.
        // Swapping them would make each cast fail.
        typedBuilder.register(SessionRecord.class, SessionRecordEncoder.INSTANCE);
        typedBuilder.register(QueueInfo.class, ObjectEncoderC.INSTANCE);
        typedBuilder.register(FrameRecord.class, FrameEncoder.INSTANCE);
        typedBuilder.register(ThreadRecord.class, ThreadEncoder.INSTANCE);
        typedBuilder.register(SizeInfo.class, SizeInfoEncoder.INSTANCE);
        typedBuilder.register(TagKey.class, TagKeyEncoder.INSTANCE);
        typedBuilder.register(SeriesPoint.class, SeriesPointEncoder.INSTANCE);
        typedBuilder.register(SeriesRange.class, SeriesRangeEncoder.INSTANCE);
        typedBuilder.register(EmptyHolderTen.class, EmptyHolderTenEncoder.INSTANCE);
        typedBuilder.register(SeriesWindow.class, SeriesWindowEncoder.INSTANCE);
        typedBuilder.register(ValueTypeA.class, ValueTypeAEncoder.INSTANCE);
        typedBuilder.register(SampleInfo.class, SampleInfoEncoder.INSTANCE);
        typedBuilder.register(ValueTypeB.class, ValueTypeBEncoder.INSTANCE);
        typedBuilder.register(SampleRate.class, SampleRateEncoder.INSTANCE);
        typedBuilder.register(SampleCount.class, SampleCountEncoder.INSTANCE);
        typedBuilder.register(LatencyInfo.class, ObjectEncoderF.INSTANCE);
        typedBuilder.register(LatencyBucket.class, LatencyBucketEncoder.INSTANCE);
        typedBuilder.register(CacheInfo.class, ObjectEncoderL.INSTANCE);
        typedBuilder.register(CacheState.class, ObjectEncoderI.INSTANCE);
        typedBuilder.register(CacheStats.class, ObjectEncoderO.INSTANCE);
        typedBuilder.register(ShapeInfo.class, ShapeInfoEncoder.INSTANCE);
        typedBuilder.register(ConfigSnapshot.class, ConfigSnapshotEncoder.INSTANCE);
        typedBuilder.register(DeviceState.class, DeviceStateEncoder.INSTANCE);
        typedBuilder.register(BatteryInfo.class, BatteryInfoEncoder.INSTANCE);
        typedBuilder.register(MemoryInfo.class, MemoryInfoEncoder.INSTANCE);
        typedBuilder.register(SessionInfo.class, SessionEncoder.INSTANCE);
        typedBuilder.register(StorageInfo.class, StorageInfoEncoder.INSTANCE);
        typedBuilder.register(NetworkInfo.class, NetworkInfoEncoder.INSTANCE);
        typedBuilder.register(DisplayInfo.class, DisplayInfoEncoder.INSTANCE);
        typedBuilder.register(SensorInfo.class, SensorInfoEncoder.INSTANCE);
        typedBuilder.register(CameraInfo.class, CameraInfoEncoder.INSTANCE);
        typedBuilder.register(LensInfo.class, LensInfoEncoder.INSTANCE);
        typedBuilder.register(ExposureInfo.class, ExposureInfoEncoder.INSTANCE);
        typedBuilder.register(OperationInfo.class, ObjectEncoderM.INSTANCE);
        typedBuilder.register(OperationResult.class, OperationResultEncoder.INSTANCE);
        typedBuilder.register(OperationError.class, OperationErrorEncoder.INSTANCE);
        typedBuilder.register(EmptyValue.class, EmptyValueEncoder.INSTANCE);
        typedBuilder.register(DeviceRecord.class, DeviceEncoder.INSTANCE);
        typedBuilder.register(BiometricAuthCallback.class, BiometricAuthCallbackEncoder.INSTANCE);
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
        typedBuilder.register(TaskInfo.class, ObjectEncoderG.INSTANCE);
        typedBuilder.register(TaskResult.class, ObjectEncoderJ.INSTANCE);
        typedBuilder.register(LogRecord.class, LogEncoder.INSTANCE);
        typedBuilder.register(BinaryRecord.class, BinaryEncoder.INSTANCE);
        typedBuilder.register(TaskState.class, ObjectEncoderA.INSTANCE);
        typedBuilder.register(TaskError.class, ObjectEncoderD.INSTANCE);
        typedBuilder.register(OutputDescription.class, OutputDescriptionEncoder.INSTANCE);
        typedBuilder.register(EventFields.class, EventFieldsEncoder.INSTANCE);
        typedBuilder.register(Constants.class, ConstantsEncoder.INSTANCE);
        typedBuilder.register(AccelerationInfo.class, AccelerationInfoEncoder.INSTANCE);
        typedBuilder.register(ModuleOptions.class, ModuleOptionsEncoder.INSTANCE);
        typedBuilder.register(EmptyHolder.class, EmptyHolderEncoder.INSTANCE);
        typedBuilder.register(ModuleSource.class, ObjectEncoderB.INSTANCE);
        typedBuilder.register(FormatInfo.class, FormatInfoEncoder.INSTANCE);
        typedBuilder.register(FormatDetails.class, FormatDetailsEncoder.INSTANCE);
        typedBuilder.register(EventRecord.class, EventEncoder.INSTANCE);
    }
}

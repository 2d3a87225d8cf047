// Stand-in for Media3's Player as analytics reads it.
package media;

public interface PlayerHandle {
    Object getCurrentPeriodUid();
}

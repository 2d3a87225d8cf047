// Stand-in for Media3's DataSource.Factory.
package datasource;

public final class DataSourceFactory {
    public DataSource createDataSource() {
        return new DataSource();
    }
}

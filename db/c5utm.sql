-- The C5UTM database: tables DEM_METADATA and UTM_COORD, and the roles that
-- Dem2C5UTM connects as. Loaded by db/setup-db.sh, which sets the psql
-- variables access_password and update_password from conf/add2c5utm.conf.
-- It can be loaded again: what exists is kept.
SET client_min_messages = warning;

CREATE TABLE IF NOT EXISTS DEM_METADATA (
  DEM_METADATA_id CHAR(32) PRIMARY KEY,
  zone SMALLINT NOT NULL,
  columns_x INTEGER NOT NULL,
  max_profile_length_y INTEGER NOT NULL,
  sw_easting DOUBLE PRECISION NOT NULL,
  sw_northing DOUBLE PRECISION NOT NULL,
  nw_easting DOUBLE PRECISION NOT NULL,
  nw_northing DOUBLE PRECISION NOT NULL,
  ne_easting DOUBLE PRECISION NOT NULL,
  ne_northing DOUBLE PRECISION NOT NULL,
  se_easting DOUBLE PRECISION NOT NULL,
  se_northing DOUBLE PRECISION NOT NULL,
  date_added TIMESTAMP NOT NULL,
  local_dem_file TEXT NOT NULL,
  file_info TEXT NOT NULL,
  average_elevation DOUBLE PRECISION
);

-- A point that an adjacent DEM already added has the same UTM_COORD_id, and
-- is refused.
CREATE TABLE IF NOT EXISTS UTM_COORD (
  UTM_COORD_id CHAR(32) PRIMARY KEY,
  DEM_METADATA_id CHAR(32) NOT NULL REFERENCES DEM_METADATA,
  easting INTEGER NOT NULL,
  northing INTEGER NOT NULL,
  elevation INTEGER NOT NULL
);
CREATE INDEX IF NOT EXISTS utm_coord_dem ON UTM_COORD (DEM_METADATA_id);

SELECT 'CREATE ROLE "C5UTM_access"'
  WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'C5UTM_access') \gexec
SELECT 'CREATE ROLE "C5UTM_update"'
  WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'C5UTM_update') \gexec
ALTER ROLE "C5UTM_access" LOGIN PASSWORD :'access_password';
ALTER ROLE "C5UTM_update" LOGIN PASSWORD :'update_password';

GRANT SELECT ON DEM_METADATA, UTM_COORD TO "C5UTM_access";
GRANT SELECT, INSERT, DELETE ON DEM_METADATA, UTM_COORD TO "C5UTM_update";

-- Schema and sample rows of the DMS stand-in (DMSService.java): the tables and columns that
-- AzgUtils' queries name.
CREATE TABLE "tblUser" ("UserId" INT PRIMARY KEY, "Username" VARCHAR(50), "Password" VARCHAR(50));
CREATE TABLE "tblProject" ("ProjectId" INT PRIMARY KEY, "Name" VARCHAR(50));
CREATE TABLE "tblUser2Project" ("User2ProjectId" INT PRIMARY KEY, "UserId" INT, "ProjectId" INT);
CREATE TABLE "tblConstruction" (siteid VARCHAR(20) PRIMARY KEY);

INSERT INTO "tblUser" VALUES (1, 'asha', 'pass1'), (2, 'ravi', 'pass2');
INSERT INTO "tblProject" VALUES (1, 'oxform'), (2, 'WORLD_BANK');
INSERT INTO "tblUser2Project" VALUES (1, 1, 1), (2, 2, 2);
INSERT INTO "tblConstruction" VALUES ('S-100'), ('S-200');
